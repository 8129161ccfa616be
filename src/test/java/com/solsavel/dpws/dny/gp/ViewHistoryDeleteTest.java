/*
 * Logs an account in through the views and logs out, leaving one history entry. It then expands
 * the history list, deletes that entry and confirms. With the last entry gone, the screen is
 * LoginView with its More ways item, no history remains, and no login callback was sent.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torrevan.logic.manager.impl.ApiSDKManager;

import org.junit.Test;

import standin.SdkServer;

/** View mode: deleting the last entry of the history view (with its confirm) goes back to LoginView. */
public class ViewHistoryDeleteTest extends AppTest {

    @Test
    public void deletingTheLastHistoryEntryGoesBackToLoginView() throws Exception {
        SdkServer.clearAnnouncements();
        SdkServer.registerAccount("viewer3", "pass1234");
        MainActivity activity = launch();
        run("SDKLogin", "tap agreelicense", "tap login_item_type 1", "type login_userAccount viewer3",
                "type login_userPsd pass1234", "tap login_commit", "SDKLogout");
        clearMessages();
        run("SDKLogin", "tap login_history_expand", "tap login_history_delete 1", "tap button1");
        assertTrue(app.screen().contains("[login_way_more: More ways]"));
        assertFalse(ApiSDKManager.getInstance().isHasHistory(activity));
        assertNull(sent("_SDKLoginCallback"));
    }
}
