// Stand-in for the efs crash/performance reporting SDK (internal com.efs.sdk.base.core.util.Log): the reporter's log.
package com.efs.sdk.base.core.util;

public class Log {
    public static void d(String tag, String msg) {
        if (DebugBridge.isDebug()) {
            android.util.Log.d(tag, msg);
        }
    }

    public static void e(String tag, Throwable tr) {
        android.util.Log.e(tag, "", tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, msg, tr);
    }
}
