/*
 * Logs in with two accounts so both are saved in the login history, then picks the older one from
 * the popup. Deletes entries with and without one left, and checks what the dialog offers after
 * each.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import helpers.LoginHistoryStore;
import standin.SdkServer;

public class HistoryLoginTest extends DialogLoginTest {

    @Test
    public void anotherSavedAccountIsChosenAndTheEntriesAreDeleted() throws Exception {
        long first = SdkServer.registerAccount("player1", "secret1");
        long second = SdkServer.registerAccount("player2", "secret2");
        Activity activity = launch();
        run("SDKLogin");
        logIn("player1", "secret1");
        // loginDialogHistroyOther leaves the saved account so a different one can be typed.
        run("SDKLogout", "SDKLogin", "tap loginDialogHistroyOther");
        logIn("player2", "secret2");
        assertEquals(second, loggedIn());

        // the newest account is offered; the popup lists the older one second
        run("SDKLogout", "SDKLogin", "tap loginDialogHistroyAccountMoreIcon", "tap loginDialogHistroyName 2",
                "tap loginDialogLogin", "tap confirmDialogConfirm");
        // Index 2 in the popup is the older account, player1, which now logs in without typing.
        assertEquals(first, loggedIn());

        // each delete asks first; deleting the last entry leaves the login dialog
        run("SDKLogout", "SDKLogin", "tap loginDialogHistroyAccountMoreIcon", "tap loginDialogHistroyAccountDelIcon 2",
                "tap dialogLoginTipComfirm");
        // Deleting index 2 after confirming leaves only one saved account.
        assertEquals(1, LoginHistoryStore.getInstance(activity).getHistoryList().size());
        run("tap loginDialogHistroyAccountDelIcon 1", "tap dialogLoginTipComfirm");
        assertTrue(LoginHistoryStore.getInstance(activity).getHistoryList().isEmpty());
        // With no saved accounts left, the account is typed in again.
        logIn("player2", "secret2");
        assertEquals(second, loggedIn());

        // deleting the shown entry (player1, the newest) shows the next one, which then logs in
        run("SDKLogout", "SDKLogin", "tap loginDialogHistroyOther");
        logIn("player1", "secret1");
        run("SDKLogout", "SDKLogin", "tap loginDialogHistroyAccountMoreIcon", "tap loginDialogHistroyAccountDelIcon 1",
                "tap dialogLoginTipComfirm", "tap loginDialogLogin", "tap confirmDialogConfirm");
        // Without typing, the login after the deletion uses the remaining entry, player2.
        assertEquals(second, loggedIn());

        // after the last entry goes, a way with no login of its own (Email) only shows a tip
        run("SDKLogout", "SDKLogin", "tap loginDialogHistroyAccountMoreIcon", "tap loginDialogHistroyAccountDelIcon 1",
                "tap dialogLoginTipComfirm", "tap login_item_icon 2", "tap confirmDialogConfirm");
        // login_item_icon 2 is the Email way, whose tip is the latest toast.
        assertEquals("unSupport loginType", ShadowToast.getTextOfLatestToast());
    }
}
