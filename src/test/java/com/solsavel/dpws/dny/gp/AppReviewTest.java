/*
 * Starts the app, asks for an app review, then reads the state changes the review flow writes to
 * the log, in order.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

public class AppReviewTest extends AppTest {

    @Test
    public void appReviewRunsTheStoreFlowAndReportsItsStates() throws Exception {
        app.start(new Intent(Intent.ACTION_MAIN));
        run("ShowAppReview");
        // The tag must match as written; fewer than two entries fail with
        // IndexOutOfBoundsException.
        List<ShadowLog.LogItem> states = ShadowLog.getLogsForTag("===CMGESDK ppReview StateChange");
        assertEquals("new state = 1", states.get(0).msg);
        assertEquals("new state = 2", states.get(1).msg);
    }
}
