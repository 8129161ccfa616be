/*
 * Logs in once through the dialog, starts the app again and checks that SDKLogin now logs the same
 * account in with the same token.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;

import org.junit.Test;

import standin.SdkServer;

public class AutoLoginTest extends DialogLoginTest {

    @Test
    public void theStoredAccountLogsInAgainOnTheNextStart() throws Exception {
        long id = SdkServer.registerAccount("player1", "secret1");
        launch();
        run("SDKLogin");
        logIn("player1", "secret1");
        // The token is the third field of the login answer.
        String token = sent("_SDKLoginCallback").split(";")[2];

        // the player opens the app again: the stored token logs the account in, with no login dialog
        app.start(new Intent(Intent.ACTION_MAIN));
        // Drops the first run's messages so the checks below read only the second start's answers.
        clearMessages();
        run("SDKLogin");
        assertEquals(id, loggedIn());
        assertEquals(token, sent("_SDKLoginCallback").split(";")[2]);
        assertNotEquals(null, sent("_SDKGetPublicData"));
    }
}
