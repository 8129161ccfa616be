/*
 * Taps the Guest item, login_item_type 3, on LoginView and refuses the notice. The user id in the
 * login callback must name a server account that has a visitor UUID.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import standin.SdkServer;

/** View mode: LoginView's Guest button logs in as a new visitor. */
public class ViewVisitorLoginTest extends AppTest {

    @Test
    public void guestButtonLogsInAVisitor() throws Exception {
        SdkServer.clearAnnouncements();
        launch();
        run("SDKLogin", "tap agreelicense", "tap login_item_type 3", "tap tourist_notice_refuse_btn");
        String payload = sent("_SDKLoginCallback");
        assertNotNull(SdkServer.account(Long.parseLong(payload.split(";")[1])).visitorUuid);
    }
}
