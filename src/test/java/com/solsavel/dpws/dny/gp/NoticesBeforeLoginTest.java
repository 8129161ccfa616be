/*
 * Before login, the face photo comes first, then a notice list holding only the pre-login notice,
 * then the login view. A second part builds a FacePhotoDialog by hand with an empty close image.
 * It then records the listener's show, click and dismiss calls in seen.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torrevan.toolsv2.FacePhotoDialog;
import com.torrevan.toolsv2.params.FacePhotoData;

import java.util.ArrayList;
import java.util.List;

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
        // find on login_custom confirms the login view is up once the notices close.
        app.find("login_custom");

        List<String> seen = new ArrayList<>();
        // Each callback appends its event with the photo id, so the expected list also proves the
        // order show, click, dismiss.
        FacePhotoDialog.FacePhotoDialogListener listener = new FacePhotoDialog.FacePhotoDialogListener() {
            public void onShow(FacePhotoData data) {
                seen.add("show " + data.getId());
            }

            public void onClick(FacePhotoData data) {
                seen.add("click " + data.getId());
            }

            public void onDismiss() {
                seen.add("dismiss");
            }
        };
        // no close image: the main image still opens its link
        FacePhotoData data = new FacePhotoData();
        data.setId("A8");
        data.setMainImageUrl("https://cdn.example/ads/A8.png");
        data.setCloseButtonImage("");
        // Closing is allowed, and the iv_close tap below must still lead to dismiss even though no
        // close image loaded.
        data.setAllowCloseSwitch(1);
        data.setJumpLink("https://sdkapi.example/ads/A8.html");
        new FacePhotoDialog(app.top(), listener).showDialog(data, false);
        // the close image fails at once, before the main one arrives
        run("wait 0", "wait 1000", "tap iv_main_image", "tap iv_close");
        assertEquals("[show A8, click A8, dismiss]", seen.toString());
    }
}
