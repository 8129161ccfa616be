/*
 * Feeds durations straight to StatisticsUtil.handleTimeLimmitEevent under a hand-built
 * AddictionConfig and real-name info. It checks when a limit dialog appears and which
 * AddictionUtil callback each button triggers. State carries across the steps: the one-time
 * warning, the killed process, and the entries in calls. The order of the steps therefore matters.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.os.Process;

import com.google.gson.Gson;
import com.tormerel.jtlyanalyticsV2.addiction.AddictionUtil;
import com.tormerel.jtlyanalyticsV2.addiction.StatisticsUtil;
import com.tormerel.jtlyanalyticsV2.addiction.entity.AddictionConfig;
import com.tormerel.jtlyanalyticsV2.addiction.entity.AddictionRealNameInfo;
import com.tormerel.jtlyanalyticsV2.addiction.entity.DurationTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;

/** StatisticsUtil's limits applied to the durations a play-time report brings back. */
@RunWith(RobolectricTestRunner.class)
public class PlayTimeLimitRulesTest {
    private final List<String> calls = new ArrayList<>();

    @Test
    public void limitsByPlayerTypeWarningOnceThenSendingOff() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StatisticsUtil.getInstance().startStaticscicsTask(activity, 1); // not the main process here: no timer, only the activity
        AddictionUtil.addictionCallBackInterface = new AddictionUtil.AddictionCallBackInterface() {
            public void exit(int type) { calls.add("exit " + type); }
            public void toreal() { calls.add("toreal"); }
            public void continuegame() { calls.add("continue"); }
        };
        // Guests are warned at 5 and stopped at 10, and players under age are stopped at 20; the
        // handle calls below sit on either side of these numbers.
        AddictionConfig config = new AddictionConfig();
        config.touristLimitGameTime = 10;
        config.touristAlertGameTime = 5;
        config.juvenileLimitGameTime = 20;
        config.juvenileLimitDatetime = Long.MAX_VALUE;
        AddictionUtil.addictionConfig = config;
        AddictionUtil.addictionRealNameInfo = new AddictionRealNameInfo(AddictionRealNameInfo.AGE_TYPE_UN_REALNAME);

        assertFalse(handle(0, 11)); // limits switched off
        config.gameTimeLimitSwitch = 1;
        assertTrue(handle(0, 6)); // guest past the warning (total play time: no daily reset)
        // The warning's negative button continues the game, giving the first entry of calls.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(handle(0, 7)); // warned only once
        config.resetTouristGameTime = 1;
        assertFalse(handle(6, 100)); // daily reset: today's time counts, under the limit
        // Today's 10 reaches the guest limit of 10, so a stop dialog comes up; its positive button
        // kills the process.
        assertTrue(handle(10, 100));
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        AddictionUtil.addictionRealNameInfo = new AddictionRealNameInfo(AddictionRealNameInfo.AGE_TYPE_ADULT);
        // An adult gets no dialog, even at 1000.
        assertFalse(handle(1000, 1000));
        AddictionUtil.addictionRealNameInfo = new AddictionRealNameInfo(16);
        // Age 16 falls under the under-age limit, and 20 reaches it.
        assertTrue(handle(20, 20));
        assertEquals(List.of("continue", "exit 1", "exit 2"), calls);
    }

    /** Whether a new dialog came up. */
    private static boolean handle(long today, long total) {
        // The latest dialog is kept before the call, so a different one afterwards means a new
        // dialog, while one left open or reused reads as false.
        AlertDialog before = (AlertDialog) ShadowDialog.getLatestDialog();
        StatisticsUtil.getInstance().handleTimeLimmitEevent(new Gson().fromJson(
                "{\"curDayDuration\":" + today + ",\"totalDuration\":" + total + ",\"currentTime\":0}", DurationTime.class));
        // Idling the main looper runs any posted dialog work before the comparison.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog() != before;
    }

    /**
     * Presses a button on the latest dialog and idles the looper, so the click is handled before
     * the next step.
     */
    private static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
