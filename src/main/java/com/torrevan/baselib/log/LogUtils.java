/*
 * Gated logging: each method prints only while isOn is true, that is, when setAllContext found the
 * app debuggable or DebugHelper's flag is on. The Object overloads print String.valueOf(msg), so a
 * null message prints "null".
 */
package com.torrevan.baselib.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * The SDK's log. Prints when the app is debuggable or DebugHelper has debugging on. i(Object) is
 * also looked up by reflection (FirebasePushService).
 */
public class LogUtils {
    private static final String TAG = "EDF";
    /**
     * False until setAllContext runs, so until then only DebugHelper's flag can turn logging on.
     */
    private static boolean debuggable;

    public static void setAllContext(Context context) {
        debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private static boolean isOn() {
        // Checked on every call, so switching DebugHelper on or off takes effect from the next
        // line logged.
        return debuggable || DebugHelper.getInstance().getLogValues();
    }

    public static void i(Object msg) {
        i(TAG, msg);
    }

    public static void i(String tag, Object msg) {
        if (isOn()) Log.i(tag, String.valueOf(msg));
    }

    public static void d(Object msg) {
        d(TAG, msg);
    }

    public static void d(String tag, Object msg) {
        if (isOn()) Log.d(tag, String.valueOf(msg));
    }

    public static void w(Object msg) {
        w(TAG, msg);
    }

    public static void w(String tag, Object msg) {
        if (isOn()) Log.w(tag, String.valueOf(msg));
    }

    public static void e(Object msg) {
        e(TAG, msg);
    }

    public static void e(String tag, Object msg) {
        if (isOn()) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        // Uses the default "EDF" tag, unlike e(Throwable, String, String), which takes its tag
        // from the caller.
        if (isOn()) Log.e(TAG, msg, tr);
    }

    public static void e(Throwable tr, String tag, String msg) {
        if (isOn()) Log.e(tag, msg, tr);
    }
}
