/*
 * Saves and reads single boolean flags in private preference files named by the caller.
 */
package com.torrevan.baselib.utils;

import android.content.Context;

/**
 * Boolean flags kept in named preference files.
 */
public class SharedPreferencesUtils {

    public static void saveValueToXML(Context context, String fileName, String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    /**
     * false when the flag was never saved.
     */
    public static boolean getBooleanValueFormXML(Context context, String fileName, String key) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getBoolean(key, false);
    }
}
