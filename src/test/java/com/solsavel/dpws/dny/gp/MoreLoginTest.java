/*
 * Logs in as a guest through the more dialog and checks that the new account is bound to VISITOR
 * only.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import standin.SdkServer;

public class MoreLoginTest extends DialogLoginTest {

    @Test
    public void aChoiceFromTheMoreDialogLogsIn() throws Exception {
        launch();
        // the fifth icon opens every login way; the third of them is the guest
        run("SDKLogin", "tap login_item_icon 5", "tap login_item_icon 3", "tap confirmDialogConfirm",
                "tap tourist_notice_agree_btn");
        assertEquals("[VISITOR]", String.valueOf(SdkServer.account(loggedIn()).bound));
    }
}
