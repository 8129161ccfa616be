package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import cn.thinkingdata.analytics.TDAnalytics;

public class GameEventsTest extends AppTest {

    @Test
    public void everyEventGoesToThinkingDataAndTheProxyOnlyWhitelistedOnesToFirebase() throws Exception {
        launch();
        assertTrue(recorded("track open_game "));
        assertTrue(recorded("track_first activate checkId=" + MainActivity.getUUID() + " "));
        run("SubmitTAGameData enter_game {\"role_id\":\"r1\",\"level\":\"3\"}",
                "SubmitTAGameData level_up {\"level\":\"4\"}",
                "SubmitTAFirstGameData tutorial_completion t1 {\"step\":\"5\"}");
        assertTrue(recorded("track enter_game "));
        assertTrue(recorded("track level_up "));
        assertTrue(recorded("track_first tutorial_completion checkId=t1 "));
        // enter_game is whitelisted (ActionEvent); level_up is not, and a first event never goes further
        assertTrue(FirebaseAnalytics.events.contains("logEvent enter_game {level=3, role_id=r1}"));
        assertFalse(FirebaseAnalytics.events.toString().contains("level_up"));
        assertFalse(FirebaseAnalytics.events.toString().contains("tutorial"));
        // the customize-event proxy hands each event on as an in-app broadcast
        List<String> notified = new ArrayList<>();
        for (Intent i : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            notified.add(i.getStringExtra("extra_event_name"));
        }
        assertEquals(List.of("enter_game", "level_up", "tutorial_completion"), notified.subList(notified.size() - 3, notified.size()));
    }

    private static boolean recorded(String start) {
        return TDAnalytics.events.stream().anyMatch(e -> e.startsWith(start));
    }
}
