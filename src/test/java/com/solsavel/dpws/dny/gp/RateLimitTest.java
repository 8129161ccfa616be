/*
 * Makes the server refuse the init request, through the standin.rateLimit and
 * standin.rateLimitPath properties, and checks the limiting tips screen: its view type 1, its
 * warning text, and what its reconnect button does once its countdown ends.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;

import com.torrevan.baselib.view.captcha.view.LimitingTipsActivity;

import org.junit.Test;

public class RateLimitTest extends WebTest {

    @Test
    public void tooManyInitRequestsShowTheLimitingTips() throws Exception {
        System.setProperty("standin.rateLimit", "0");
        System.setProperty("standin.rateLimitPath", "/login/user/init");
        launch();
        LimitingTipsActivity tips = (LimitingTipsActivity) app.top();
        assertEquals(1, tips.viewType);
        assertEquals("too many requests, try again later", tips.warningText.getText().toString());
        // the reconnect button sends init again once its countdown is over
        run("wait 5000", "tap limiting_tips_reconnect");
        assertEquals(1, ((LimitingTipsActivity) app.top()).viewType);
        // A new type 1 screen on top while the old one is destroyed shows the retry reached the
        // server and was refused again, rather than the first screen simply staying.
        assertEquals(true, tips.isDestroyed());
    }
}
