/*
 * Logs in through the dialog with an account and password after closing what opens first. Checks
 * the tips for empty fields, the rejected password and the calls sent to the game on success.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.SdkServer;

public class AccountLoginTest extends DialogLoginTest {

    @Test
    public void accountAndPasswordLogInAfterTheFacePhoto() throws Exception {
        long id = SdkServer.registerAccount("player1", "secret1");
        SdkServer.addAdvertisement("0", "Launch campaign", 1);
        launch();
        run("SDKLogin", "tap iv_close");
        // an empty field shows its tip and nothing is sent
        run("tap loginDialogLogin");
        assertEquals("Please enter your account.", ShadowToast.getTextOfLatestToast());
        run("type loginDialogAccountName player1", "tap loginDialogLogin");
        assertEquals("Please enter your password.", ShadowToast.getTextOfLatestToast());
        logIn("player1", "wrong1");
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        // None of the failed attempts sent a login answer to the game.
        assertNull(sent("_SDKLoginCallback"));

        run("type loginDialogAccountPwd secret1", "tap loginDialogLogin");
        assertEquals(id, loggedIn());
        assertNotNull(sent("_SDKGetPublicData"));
        // The game also gets the bind answer, whose payload is the text between the parentheses.
        assertEquals("[CUSTOMER]", sent("_SDKEmailBindCallback"));
    }
}
