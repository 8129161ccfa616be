/*
 * Walks the login dialog's register flow on the account tab, with a matching password and
 * confirmation, through the final confirm dialog, and checks that the logged-in user is stored on
 * the server under the typed account name.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import standin.SdkServer;

public class RegisterAccountTest extends DialogLoginTest {

    @Test
    public void registeringAnAccountNameLogsItIn() throws Exception {
        launch();
        run("SDKLogin", "tap loginDialogRegister", "tap regDialogTabAccount", "type regDialogEtAccount player1",
                "type regDialogEtAccountPassword secret1", "type regDialogEtConfirmAccountPassword secret1",
                "tap regDialogBtnRegister", "tap confirmDialogConfirm");
        assertEquals("player1", SdkServer.account(loggedIn()).account);
    }
}
