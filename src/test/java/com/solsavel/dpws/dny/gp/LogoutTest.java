/*
 * Checks that SDKLogout and SDKSwitchLoginAccount each send _SDKLogoutCallback with an empty
 * message, both for a registered account and for a guest.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import standin.SdkServer;

public class LogoutTest extends DialogLoginTest {

    @Test
    public void logoutAndSwitchAccountTellTheGameAndAGuestIsWarnedFirst() throws Exception {
        long id = SdkServer.registerAccount("player1", "secret1");
        launch();
        run("SDKLogin");
        logIn("player1", "secret1");
        run("SDKLogout");
        assertEquals("", sent("_SDKLogoutCallback"));

        // clearMessages makes each later sent() check see only the callbacks of the steps that
        // follow it.
        clearMessages();
        // This login takes two taps and no typed credentials, yet the assertion ties it to the id
        // registered above.
        run("SDKLogin", "tap loginDialogLogin", "tap confirmDialogConfirm");
        assertEquals(id, loggedIn());
        run("SDKSwitchLoginAccount");
        assertEquals("", sent("_SDKLogoutCallback"));

        // a guest is told first what logging out loses; only its log-out button logs out
        clearMessages();
        run("SDKLogin", "tap loginDialogHistroyOther", "tap login_item_icon 3", "tap regDialogBtnCancel",
                "tap confirmDialogConfirm", "tap tourist_notice_refuse_btn", "SDKLogout", "tap tourist_notice_agree_btn");
        assertNull(sent("_SDKLogoutCallback"));
        run("SDKLogout", "tap tourist_notice_refuse_btn");
        assertEquals("", sent("_SDKLogoutCallback"));
    }
}
