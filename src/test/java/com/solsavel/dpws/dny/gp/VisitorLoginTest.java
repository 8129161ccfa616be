/*
 * Drives the login dialogs with scripted taps to check that a guest whose account gets an email
 * bound on the server is refused when it logs in as that guest. After the new-guest tip is
 * confirmed, the guest is logged in under another id.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.widget.TextView;

import com.torrevan.logic.R;

import org.junit.Test;

import standin.SdkServer;

public class VisitorLoginTest extends DialogLoginTest {

    @Test
    public void visitorLogsInWithTheBindNoticeAndANewGuestAfterItsAccountWasBound() throws Exception {
        launch();
        // the guest icon (third) offers a register form first; cancelling it plays as a guest
        run("SDKLogin", "tap login_item_icon 3", "tap regDialogBtnCancel", "tap confirmDialogConfirm",
                "tap tourist_notice_refuse_btn");
        // Kept so the last assertion can tell the new guest from this one.
        long guest = loggedIn();
        assertEquals("[VISITOR]", String.valueOf(SdkServer.account(guest).bound));

        // the guest binds an email in the account center; its guest login is then refused and a new guest is offered
        SdkServer.bindEmail(guest, "guest@example.com", "secret9");
        run("SDKLogout", "tap tourist_notice_refuse_btn", "SDKLogin", "tap loginDialogHistroyOther",
                "tap login_item_icon 3", "tap confirmDialogConfirm");
        // The whole text of the callback messages is compared, so an extra, missing or reordered
        // callback in this sequence fails the test.
        assertEquals("0;1;", sent("_SDKLoginCallback"));
        run("SDKLogin", "tap loginDialogHistroyOther", "tap login_item_icon 3");
        // The expected text is read from the app's resources through the view's context, so the
        // check holds in whatever locale the run uses.
        assertEquals(app.find("dialogLoginTipContent").getContext().getString(R.string.dialog_login_register_new_guest),
                app.<TextView>find("dialogLoginTipContent").getText().toString());
        run("tap dialogLoginTipComfirm", "tap regDialogBtnCancel", "tap confirmDialogConfirm", "tap tourist_notice_refuse_btn");
        assertNotEquals(guest, loggedIn());
    }
}
