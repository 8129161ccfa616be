/*
 * Thin wrappers that forward to android.util.Log unchanged and without any debug gate, so these
 * messages always reach logcat.
 */
package com.tormerel.jtlyanalyticsV2.utils;

/**
 * 统计库的日志输出
 */
public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, msg, tr);
    }
}
