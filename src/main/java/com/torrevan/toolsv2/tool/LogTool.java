/*
 * Writes debug and error messages to the Android log under the tag from CommonSettings, and drops
 * them while logging is switched off there.
 */
package com.torrevan.toolsv2.tool;

import android.util.Log;

public class LogTool {
    public static void d(String msg) {
        if (!CommonSettings.getInstance().getShowLog()) {
            return;
        }
        Log.d(CommonSettings.getInstance().getTag(), msg);
    }

    public static void e(String msg) {
        if (!CommonSettings.getInstance().getShowLog()) {
            return;
        }
        Log.e(CommonSettings.getInstance().getTag(), msg);
    }
}
