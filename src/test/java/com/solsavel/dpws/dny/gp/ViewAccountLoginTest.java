/*
 * Registers an account on the server, opens the account view and submits it empty: a toast asks
 * for the account and no login callback is sent. Filling in the account and password then logs in
 * the registered id, and the commit button leaves the screen.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.SdkServer;

/** View mode: the Account button of LoginView opens AccountLoginView, which logs in by account and password. */
public class ViewAccountLoginTest extends AppTest {

    @Test
    public void accountButtonOpensTheAccountViewThatLogsIn() throws Exception {
        SdkServer.clearAnnouncements();
        long userId = SdkServer.registerAccount("viewer1", "pass1234");
        launch();
        run("SDKLogin", "tap agreelicense", "tap login_item_type 1", "tap login_commit");
        assertEquals("Please enter your account.", ShadowToast.getTextOfLatestToast());
        assertNull(sent("_SDKLoginCallback"));

        run("type login_userAccount viewer1", "type login_userPsd pass1234", "wait 1000", "tap login_commit");
        // The payload starts with 1; followed by the user id, the same layout the other login
        // tests split on ;.
        assertTrue(sent("_SDKLoginCallback").startsWith("1;" + userId + ";"));
        assertFalse(app.screen().contains("login_commit"));
    }
}
