/*
 * Sets dialog login with LINE offered and sign-in set to cancel. It agrees to the license and taps
 * the login item, then expects the login callback 0;1;, which reports a failed login.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import standin.SdkServer;

/** Dialog mode: a sign-in the person cancels fails the game's login. */
public class ThirdPartyLoginCancelTest extends AppTest {

    @Test
    public void cancelledSignInFailsTheLogin() throws Exception {
        System.setProperty("standin.loginType", "2");
        System.setProperty("standin.loginMethods", "LINE|CUSTOMER");
        System.setProperty("standin.signIn", "cancel");
        SdkServer.clearAnnouncements();
        launch();
        run("SDKLogin", "tap loginDialogAgreelicense", "wait 1000", "tap login_item_icon");
        assertEquals("0;1;", sent("_SDKLoginCallback"));
    }
}
