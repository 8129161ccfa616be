/*
 * Checks scene notices from end to end. A notice added on the server reaches the platform 3 web
 * page, which pulls the list and closes itself through the JS bridge, while the listener records
 * show and dismiss in order. It then checks that a list arriving after the timeout reports only
 * the timeout dismiss. Finally, starting announcements with an empty app id must report only a
 * failure.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torrevan.logic.configs.Global;
import com.torrevan.logic.manager.impl.Announcement;
import com.torrevan.logic.manager.impl.ApiSDKManager;
import com.torrevan.toolsv2.GlobalAnnouncement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import standin.SdkServer;

public class SceneNoticeTest extends WebTest {

    @Test
    public void sceneNoticeShowsAloneAndReportsItsClose() throws Exception {
        launch();
        SdkServer.addNotice("3", "Event", "The summer event starts today.");
        List<String> seen = new ArrayList<>();
        // Records only show and dismiss events, so the final list proves exactly which of those
        // fired and in what order.
        GlobalAnnouncement.ShowListener listener = new GlobalAnnouncement.ShowListener() {
            public void onAnnouncementShow(GlobalAnnouncement.AnnouncementType type, HashMap<String, Object> data) {
                seen.add("show " + type);
            }

            public void onAnnouncementClick(GlobalAnnouncement.AnnouncementType type, HashMap<String, Object> data) {
            }

            public void onAnnouncementDismiss(int code, String message) {
                seen.add("dismiss " + code);
            }

            public void onAnnouncementDataTrack(JSONObject jsonObject) {
            }
        };
        ApiSDKManager.getInstance().showNotice("3", listener);
        run("wait 0");
        // The synchronous bridge call returns the list the page would receive; the notice body
        // must appear in it.
        String notices = String.valueOf(app.page("_dsbridge.call", "webCallNativeSyn {\"method\":\"sendNoticeList\",\"platform\":\"3\"}"));
        assertTrue(notices, notices.contains("The summer event starts today."));
        run("js _dsbridge.call webCallNativeSyn {\"method\":\"closeWebView\",\"platform\":\"3\"}");
        assertEquals("[show NOTICE, dismiss 1]", seen.toString());

        // a notice list that comes after the 5 s timeout: the timeout alone is reported
        System.setProperty("standin.timeout", "/component/notice/list");
        try {
            ApiSDKManager.getInstance().showNotice("3", listener);
            // Waits well past the 5 s timeout so that both the timeout and any late list would
            // have been delivered; only one dismiss is expected from this call.
            run("wait 10000");
        } finally {
            // Cleared in finally so that later requests are not timed out even if the wait throws.
            System.clearProperty("standin.timeout");
        }
        // no app id: the failure alone, no init after it
        Global.uniqueAppId = "";
        Announcement.getInstance().initAnnouncement(app.top(), (code, message) -> seen.add("init " + code));
        run("wait 1000");
        // dismiss 1 comes from the closed web view, dismiss 2 from the timeout, and init -1 from
        // the empty app id.
        assertEquals("[show NOTICE, dismiss 1, dismiss 2, init -1]", seen.toString());
    }
}
