/*
 * Three wrong passwords followed by the right one bring up the captcha page instead of a login. A
 * successful captcha result then sends the login again with its ticket.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torrevan.baselib.view.captcha.view.CaptchaWebActivity;

import org.junit.Test;
import org.robolectric.Shadows;

import standin.SdkServer;

public class CaptchaTest extends WebTest {

    @Test
    public void captchaAfterThreeWrongPasswordsAndTheLoginResentWithItsTicket() throws Exception {
        launch();
        long user = SdkServer.registerAccount("player10", "secret10");
        login("wrong1");
        login("wrong1");
        login("wrong1");
        login("secret10");
        // The fourth attempt has the right password but has not logged in yet.
        assertNull(loggedIn);
        CaptchaWebActivity captcha = (CaptchaWebActivity) app.top();
        assertTrue(Shadows.shadowOf(captcha.webView).getLastLoadDataWithBaseURL().data.contains("App standin-captcha"));

        // ret 0 is the successful result; the resent login then succeeds and the captcha activity
        // finishes.
        run("js JsToAndroidUtil.onCaptchaResult {\"ret\":0,\"ticket\":\"t.standin-captcha.1\",\"randstr\":\"ab12cd34\"}");
        assertEquals(user, loggedIn.getUserId());
        assertTrue(captcha.isDestroyed());
    }
}
