package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NoticesBeforeLoginTest extends WebTest {
    private static final String NOTICES = "webCallNativeSyn {\"method\":\"sendNoticeList\",\"platform\":\"3\"}";

    @Test
    public void facePhotoThenNoticesThenTheLoginView() throws Exception {
        launch();
        run("SDKLogin", "tap iv_main_image");
        assertEquals("https://sdkapi.example/ads/A1.html", page());
        run("back", "tap iv_close");
        String notices = String.valueOf(app.page("_dsbridge.call", NOTICES));
        assertTrue(notices, notices.contains("Maintenance notice") && !notices.contains("Welcome back"));
        run("js _dsbridge.call webCallNativeSyn {\"method\":\"closeWebView\",\"platform\":\"3\"}");
        app.find("login_custom");
    }
}
