/*
 * Launches the app with a first-open time set on a day with a clock change, then sends game events
 * and checks where each ends up. Every event is in ThinkingData's record, only some reach
 * Firebase's, and each goes out as an in-app broadcast naming it.
 */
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
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import cn.thinkingdata.analytics.TDAnalytics;

public class GameEventsTest extends AppTest {

    @Test
    public void everyEventGoesToThinkingDataAndTheProxyOnlyWhitelistedOnesToFirebase() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        try {
            firstOpenedOnADayWhoseClocksWentForward();
            launch();
        } finally {
            // The default zone is put back even if launch throws, so other tests do not run in the
            // changed zone; the launch events are already recorded by then.
            TimeZone.setDefault(zone);
        }
        assertTrue(recorded("track open_game "));
        // that day had 23 hours, and it counts as a whole day
        assertTrue(TDAnalytics.events.stream().anyMatch(e -> e.startsWith("track open_game ") && e.contains("\"retained_day\":1")));
        // The first-only activate event uses the app's UUID as its check id.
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
        // Only the last three broadcasts are compared, in the order the events were sent; fewer
        // than three fail in subList.
        assertEquals(List.of("enter_game", "level_up", "tutorial_completion"), notified.subList(notified.size() - 3, notified.size()));
        // an important dungeon given as a JSON number
        run("SubmitTAGameData pass_dungeon {\"dungeon_id\":\"d1\",\"is_important\":1}");
        // The logged name joins the event name and the dungeon id: pass_dungeon plus d1.
        assertTrue(FirebaseAnalytics.events.stream().anyMatch(e -> e.startsWith("logEvent pass_dungeon_d1 ")));
    }

    /** The game was first opened yesterday, when the clocks went forward an hour at 02:00. */
    private static void firstOpenedOnADayWhoseClocksWentForward() {
        Calendar yesterday = Calendar.getInstance(TimeZone.getTimeZone("GMT+1"));
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        int month = yesterday.get(Calendar.MONTH);
        int day = yesterday.get(Calendar.DAY_OF_MONTH);
        // Summer time starts on yesterday's month and day at 02:00 (7200000 ms) and ends six
        // months later, on day 1. Month index 9 wraps to (9 + 6) % 12 = 3. Day-of-week 0 makes
        // both days exact dates.
        TimeZone.setDefault(new SimpleTimeZone(0, "Test/Summer", month, day, 0, 7200000, (month + 6) % 12, 1, 0, 7200000));
        // Stores yesterday's midnight, taken in the new default zone because setDefault ran first;
        // commit writes it before launch runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("ADID", 0).edit()
                .putLong("Timestamp", new GregorianCalendar(yesterday.get(Calendar.YEAR), month, day).getTimeInMillis()).commit();
    }

    private static boolean recorded(String start) {
        // Callers end the prefix with a space so one event name does not match a longer one that
        // starts with it.
        return TDAnalytics.events.stream().anyMatch(e -> e.startsWith(start));
    }
}
