/*
 * Sends one play-time report synchronously. It builds a JSON body, posts it through HwApiClient,
 * and blocks the caller on a latch until a callback fires or 30 seconds pass. The callback stores
 * into a one-element array that the waiting thread reads once the latch opens.
 */
package com.tormerel.jtlyanalyticsV2.addiction.tool;

import android.app.Activity;

import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.tormerel.jtlyanalyticsV2.addiction.StatisticsUtil;
import com.tormerel.jtlyanalyticsV2.addiction.entity.DurationTime;
import com.tormerel.jtlyanalyticsV2.utils.Log;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.api.HwApiClient;

/**
 * 游戏时长上报：服务器累加本次秒数，返回当天与总累计时长及服务器时间
 */
public class LYReport {
    public static final String REPORT_TIME = "/login/antiAddict/reportTime?";

    /**
     * 阻塞等待结果，只能在后台线程调用。intervalTs 为 -1 时上报一个完整计时周期的秒数。
     * 失败或超时返回 null。
     */
    public static DurationTime reportTime(Activity activity, String uid, String packageName, String sdkVersion, int intervalTs) {
        // For example, intervalTs 60 sends 60, while -1 sends whatever getCountdownTime returns at
        // this moment.
        int seconds = intervalTs == -1 ? StatisticsUtil.getInstance().getCountdownTime() : intervalTs;
        JSONObject body = new JSONObject();
        try {
            body.put("uid", uid);
            body.put("packageName", packageName);
            body.put("sdkVersion", sdkVersion);
            body.put("intervalTs", seconds);
        } catch (JSONException e) {
            // A failed put is only logged; the body is still sent with the fields added before it.
            Log.e("egmc", "reportTime", e);
        }
        final DurationTime[] result = new DurationTime[1];
        final CountDownLatch latch = new CountDownLatch(1);
        HwApiClient.getInstance().postWithLoadingFlag(activity, REPORT_TIME, body.toString(), true, new GsonCallback<ResultBean<DurationTime>>() {
            @Override
            public void onFinish(ResultBean<DurationTime> bean) {
                // Whatever getData returns, null included, becomes the result.
                result[0] = bean.getData();
                latch.countDown();
            }

            @Override
            public void onFailure(ResultBean<DurationTime> bean) {
                latch.countDown();
            }
        });
        try {
            // A timeout is handled the same as a failure: the returned boolean is ignored, and
            // result[0] stays null unless the callback already ran.
            latch.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return result[0];
    }
}
