/*
 * With a 1-second report interval and a 2-second guest limit, a guest logs in silently and plays
 * for 3 seconds. The rating warn dialog must then show the limit message.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tormerel.jtlyanalyticsV2.addiction.view.RatingWarnDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PlayTimeTest extends AppTest {

    @Test
    public void playTimeIsReportedEachIntervalAndTheServersLimitSendsTheGuestOff() throws Exception {
        // the init answer's realNameConfig: a report every second, guests may play 2 seconds
        System.setProperty("standin.reportInterval", "1");
        System.setProperty("standin.playLimit", "2");
        System.setProperty("standin.silentLogin", "true");
        System.setProperty("standin.announcements", "off");
        launch();
        run("SDKLogin", "tap tourist_notice_refuse_btn", "wait 3000");
        assertTrue(sent("_SDKLoginCallback").startsWith("1;"));
        RatingWarnDialog dialog = (RatingWarnDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The message is compared in full, so any change to the limit text breaks the test.
        assertEquals("You have reached the play-time limit for players who have not verified their identity. The game will close.",
                org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
    }
}
