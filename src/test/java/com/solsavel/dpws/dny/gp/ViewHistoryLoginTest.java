/*
 * Logs an account in through the views and switches account, then checks that the next SDKLogin
 * shows history with that account and logs it in again. It then stores two history entries with
 * expired tokens. Closing the password step opened from history, and reopening history through the
 * HISTORY login action, must let the second account log in.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torrevan.logic.login.bean.response.HistoryBean;
import com.torrevan.logic.manager.impl.ApiSDKManager;

import java.sql.Timestamp;

import org.junit.Test;

import helpers.LoginHistoryStore;
import standin.SdkServer;

/** View mode: after switching account, the next login shows the history view, which logs the last account in again. */
public class ViewHistoryLoginTest extends AppTest {

    @Test
    public void historyViewLogsTheLastAccountInAfterSwitchingAccount() throws Exception {
        SdkServer.clearAnnouncements();
        long userId = SdkServer.registerAccount("viewer2", "pass1234");
        MainActivity activity = launch();
        run("SDKLogin", "tap agreelicense", "tap login_item_type 1", "type login_userAccount viewer2",
                "type login_userPsd pass1234", "tap login_commit", "SDKSwitchLoginAccount");
        // Switching account reports a logout whose payload is empty.
        assertEquals("", sent("_SDKLogoutCallback"));

        clearMessages();
        run("SDKLogin");
        assertTrue(app.screen().contains("[login_userAccount: viewer2]"));
        run("tap login_commit");
        assertTrue(sent("_SDKLoginCallback").startsWith("1;" + userId + ";"));

        // two saved accounts whose tokens have expired: each history login asks for the password;
        // the first is closed, the second (history opened again from a login way) logs in
        long other = SdkServer.registerAccount("viewer8", "pass5678");
        run("SDKSwitchLoginAccount");
        // viewer2 gets the current time and viewer8 a time of 1000 ms, so the two entries differ
        // in recency.
        LoginHistoryStore.getInstance(activity).insert(new HistoryBean("viewer2", userId, "expired1", 2, false, new Timestamp(System.currentTimeMillis())));
        LoginHistoryStore.getInstance(activity).insert(new HistoryBean("viewer8", other, "expired2", 2, false, new Timestamp(1000)));
        clearMessages();
        run("SDKLogin", "tap login_commit", "tap title_close");
        // Runs the HISTORY entry of loginActions on the activity to open history again after the
        // close.
        ApiSDKManager.loginActions.get("HISTORY").accept(activity);
        // The account field is typed here, so the password step logs in viewer8, and the callback
        // must carry that account's id.
        run("wait 1000", "tap login_commit", "type login_userAccount viewer8", "type login_userPsd pass5678", "wait 1000", "tap login_commit");
        assertTrue(sent("_SDKLoginCallback").startsWith("1;" + other + ";"));
    }
}
