/*
 * Seeds the play-time preferences with 500 ms left in an interval and launches with a 2-second
 * report interval. It checks the first report, then resumes and stops the activity at once. No
 * further full 2-second reports may appear over the next 3 seconds.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.aliyun.sls.android.producer.LogProducerClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Play time around a stop of the game: what was played before it is reported, nothing while it lasts. */
public class PlayTimeRestartTest extends AppTest {

    @Test
    public void thePlayedPartOfTheLastIntervalIsReportedAndNothingCountsWhileStopped() throws Exception {
        // a report every 2 seconds; the last session stopped with 500 ms of its interval left: 1.5 s played
        System.setProperty("standin.reportInterval", "2");
        RuntimeEnvironment.getApplication().getSharedPreferences("GameDurationStatistics", 0).edit().putLong("costTime", 500).commit();
        MainActivity activity = launch();
        // 2 s minus the stored 500 ms leaves 1.5 s, which is reported as intervalTs 1.
        assertTrue(reports().contains("\"intervalTs\":1}"));
        // the player comes back and leaves again at once: no whole interval is counted after that
        activity.onResume();
        activity.onStop();
        run("wait 500");
        // The number of pieces split on the full-interval marker is taken after the stop and must
        // not grow over the next 3 seconds.
        int wholeIntervals = reports().split("\"intervalTs\":2}").length;
        run("wait 3000");
        assertEquals(wholeIntervals, reports().split("\"intervalTs\":2}").length);
    }

    /** The play-time reports the app logged so far, unescaped. */
    private static String reports() {
        // The log list is locked while it is streamed.
        synchronized (LogProducerClient.logs) {
            return LogProducerClient.logs.stream().filter(l -> l.contains("api_request") && l.contains("reportTime")).toList().toString().replace("\\", "");
        }
    }
}
