/*
 * After a login, asks the notice page for its list over the dsbridge and expects only the
 * after-login notice. It then closes the page and follows the face photo to its ad link.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import standin.SdkServer;

public class NoticesAfterLoginTest extends WebTest {
    private static final String NOTICES = "webCallNativeSyn {\"method\":\"sendNoticeList\",\"platform\":\"3\"}";

    @Test
    public void noticesThenTheFacePhotoOfTheLoggedInScene() throws Exception {
        launch();
        SdkServer.registerAccount("player10", "secret10");
        login("secret10");
        String notices = String.valueOf(app.page("_dsbridge.call", NOTICES));
        assertTrue(notices, notices.contains("Welcome back") && !notices.contains("Maintenance notice"));
        run("js _dsbridge.call webCallNativeSyn {\"method\":\"closeWebView\",\"platform\":\"3\"}", "tap iv_main_image");
        assertTrue(page().endsWith("/ads/A2.html"));
        // back leaves the ad page and iv_close dismisses the face photo, so nothing stays open
        // after the test.
        run("back", "tap iv_close");
    }
}
