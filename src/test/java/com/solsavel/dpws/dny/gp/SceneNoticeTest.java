package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        ApiSDKManager.getInstance().showNotice("3", new GlobalAnnouncement.ShowListener() {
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
        });
        run("wait 0");
        String notices = String.valueOf(app.page("_dsbridge.call", "webCallNativeSyn {\"method\":\"sendNoticeList\",\"platform\":\"3\"}"));
        assertTrue(notices, notices.contains("The summer event starts today."));
        run("js _dsbridge.call webCallNativeSyn {\"method\":\"closeWebView\",\"platform\":\"3\"}");
        assertEquals("[show NOTICE, dismiss 1]", seen.toString());
    }
}
