/*
 * Calls GlobalNoticeDialog.checkDialogAndShow directly, with the config stored under SPTool's
 * notice key, and records every dismiss code. The expected codes show that location 1 follows
 * showBeforeLogin and location 2 follows showAfterLogin. With before off and after on, 1 gives 13
 * and 2 gives 4. Swapping the switches swaps the codes.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.torrevan.toolsv2.GlobalNoticeDialog;
import com.torrevan.toolsv2.params.NoticeParams;
import com.torrevan.toolsv2.tool.SPTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The channel config's notice switches: a closed one ends the notice step of its scene with code 13, before any request. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NoticeSwitchTest {
    /**
     * The activity is built but never started; the test passes it only as the context.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).get();
    private final List<Integer> codes = new ArrayList<>();

    @Test
    public void closedSwitchEndsItsSceneAndAnOpenOneGoesOn() {
        SPTool.putValue(activity, "notice", "{\"showBeforeLogin\":0,\"showAfterLogin\":1}");
        show("1");
        show("2");
        SPTool.putValue(activity, "notice", "{\"showBeforeLogin\":1,\"showAfterLogin\":0}");
        show("1");
        show("2");
        // 4: the open switch led on to the page URL check, which this config leaves empty
        assertEquals("[13, 4, 4, 13]", codes.toString());
    }

    /**
     * Builds params for one scene location and appends each dismiss code to codes. The other
     * listener callbacks are empty, so codes holds exactly one entry per call.
     */
    private void show(String location) {
        NoticeParams params = new NoticeParams("app", new NoticeParams.NoticeDataParams().setLocation(location));
        GlobalNoticeDialog.checkDialogAndShow(activity, params, new GlobalNoticeDialog.GlobalNoticeDialogListener() {
            public void onDialogShow() {
            }

            public void onDialogDismiss(int code, String message) {
                codes.add(code);
            }

            public void onOpenWebView(String url) {
            }

            public void onDataTrack(JSONObject result) {
            }
        });
    }
}
