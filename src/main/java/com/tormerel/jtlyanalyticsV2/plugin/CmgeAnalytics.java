/*
 * An eager singleton that turns a crash record into a map and sends it through ThinkingAnalytics
 * as one custom event.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * 自有统计：崩溃作为 sdk_crash 事件上报
 */
public class CmgeAnalytics {
    private static final CmgeAnalytics INSTANCE = new CmgeAnalytics();

    private CmgeAnalytics() {
    }

    public static CmgeAnalytics getInstance() {
        return INSTANCE;
    }

    public void doCrashReport(Context context, CrashLogInfoData crashLogInfoData) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("log_info", crashLogInfoData.getStackTrace());
        map.put("generic_enum", crashLogInfoData.getEventName());
        // extra is added only when it is non-empty. The stack trace and event name are put even
        // when they are null.
        if (!TextUtils.isEmpty(crashLogInfoData.getExtra())) {
            map.put("extra", crashLogInfoData.getExtra());
        }
        ThinkingAnalytics.getInstance().doCustomizeEvent(context, "sdk_crash", map);
    }
}
