/*
 * Makes the init request time out so the tips screen opens as view type 2. It then taps the help
 * link and checks that the customer service page opens. With no init answer, that page is the
 * device's guest one.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torrevan.baselib.view.captcha.view.LimitingTipsActivity;
import com.torrevan.baselib.view.captcha.view.ServiceUrlActivity;

import org.junit.Test;

public class ServiceUrlTest extends WebTest {

    @Test
    public void initTimeoutOffersHelpOnTheCustomerServicePage() throws Exception {
        System.setProperty("standin.timeout", "/login/user/init");
        launch();
        assertEquals(2, ((LimitingTipsActivity) app.top()).viewType);
        run("tap error_message_help_tv");
        assertTrue(app.top() instanceof ServiceUrlActivity);
        // no init answer: the guest service page of the device
        assertTrue(page(), page().startsWith("https://support.example/wap/PlayerWap/index/display_mode/15/info/"));
    }
}
