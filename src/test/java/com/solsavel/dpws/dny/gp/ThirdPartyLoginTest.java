/*
 * Offers Google and customer service as login methods and signs in through the Google item. Field
 * 0 of the login callback must be 1, and the user id in field 1 must name a server account bound
 * to GOOGLE.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import standin.SdkServer;

/** View mode: a token sign-in (Google) hands its ID token to the server's Google login, and the game is logged in. */
public class ThirdPartyLoginTest extends AppTest {

    @Test
    public void googleSignInLogsTheGameIn() throws Exception {
        System.setProperty("standin.loginMethods", "GOOGLE|CUSTOMER");
        SdkServer.clearAnnouncements();
        launch();
        run("SDKLogin", "tap agreelicense", "wait 1000", "tap login_item_type");
        String[] login = sent("_SDKLoginCallback").split(";");
        assertTrue(login[0].equals("1") && SdkServer.account(Long.parseLong(login[1])).bound.contains("GOOGLE"));
    }
}
