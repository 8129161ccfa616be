/*
 * Logs an account in through the views, then sends SDKLogin again. The callback must carry the
 * same user id, and no login type item may be on screen, so no view was shown.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import standin.SdkServer;

/** View mode: once an account has logged in through the views, the next login is automatic and shows no view. */
public class ViewAutoLoginTest extends AppTest {

    @Test
    public void nextLoginAfterAViewLoginIsAutomatic() throws Exception {
        SdkServer.clearAnnouncements();
        long userId = SdkServer.registerAccount("viewer4", "pass1234");
        launch();
        run("SDKLogin", "tap agreelicense", "tap login_item_type 1", "type login_userAccount viewer4",
                "type login_userPsd pass1234", "tap login_commit");
        // Clearing lets the next check see only the second login's callback.
        clearMessages();
        run("SDKLogin");
        assertTrue(sent("_SDKLoginCallback").startsWith("1;" + userId + ";"));
        assertFalse(app.screen().contains("login_item_type"));
    }
}
