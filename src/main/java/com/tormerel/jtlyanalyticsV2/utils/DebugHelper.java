/*
 * Process-wide switch that reports debugging on only while a context has been set and the app is
 * built debuggable; before setContext it always answers false.
 */
package com.tormerel.jtlyanalyticsV2.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * 调试开关：应用为 debuggable 时打开
 */
public class DebugHelper {
    private static final DebugHelper INSTANCE = new DebugHelper();
    private Context context;

    private DebugHelper() {
    }

    public static DebugHelper getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        // Keeps the application context, so the singleton never holds on to an activity.
        this.context = context.getApplicationContext();
    }

    public boolean isDebugOn() {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
