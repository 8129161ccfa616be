/*
 * Runs the Twitter login twice in one launch. With sign-in set to cancel, the open step shows a
 * toast with code -1 and the login view remains. After the property is cleared, the same taps log
 * in an account that the server has bound to TWITTER.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.SdkServer;

/** Twitter: the authorize page in the browser (PKCE), its redirect back into the app, and the code redeemed with the verifier. */
public class TwitterLoginTest extends AppTest {

    @Test
    public void browserRedirectWithPkceLogsTheGameIn() throws Exception {
        System.setProperty("standin.loginMethods", "TWITTER|CUSTOMER");
        SdkServer.clearAnnouncements();
        launch();
        // the person first cancels on the authorize page: the login fails and the view stays
        System.setProperty("standin.signIn", "cancel");
        run("SDKLogin", "tap agreelicense", "wait 1000", "tap login_item_type", "open");
        assertEquals("[-1]twitter login cancel", ShadowToast.getTextOfLatestToast());
        // Cleared before the retry; if left set, the second open would be cancelled too.
        System.clearProperty("standin.signIn");
        run("wait 1000", "tap login_item_type", "open");
        String[] login = sent("_SDKLoginCallback").split(";");
        assertTrue(login[0].equals("1") && SdkServer.account(Long.parseLong(login[1])).bound.contains("TWITTER"));
    }
}
