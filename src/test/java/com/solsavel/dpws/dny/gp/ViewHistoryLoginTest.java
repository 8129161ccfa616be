package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import standin.SdkServer;

/** View mode: after switching account, the next login shows the history view, which logs the last account in again. */
public class ViewHistoryLoginTest extends AppTest {

    @Test
    public void historyViewLogsTheLastAccountInAfterSwitchingAccount() throws Exception {
        SdkServer.clearAnnouncements();
        long userId = SdkServer.registerAccount("viewer2", "pass1234");
        launch();
        run("SDKLogin", "tap agreelicense", "tap login_item_type 1", "type login_userAccount viewer2",
                "type login_userPsd pass1234", "tap login_commit", "SDKSwitchLoginAccount");
        assertEquals("", sent("_SDKLogoutCallback"));

        clearMessages();
        run("SDKLogin");
        assertTrue(app.screen().contains("[login_userAccount: viewer2]"));
        run("tap login_commit");
        assertTrue(sent("_SDKLoginCallback").startsWith("1;" + userId + ";"));
    }
}
