/*
 * Process-wide debug flag backed by the "edf_debug" preferences. initLogDebug must run before
 * setDebugValues for a new value to persist; without it the flag changes only in memory. isDebugOn
 * and getLogValues return the same flag.
 */
package com.torrevan.baselib.log;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's debug switch. doInit's isDebug turns it on and is kept in preferences, so that the
 * next start logs from Application.onCreate on, before doInit has run.
 */
public class DebugHelper {
    private static final String PREF_NAME = "edf_debug";
    private static final String KEY_DEBUG = "debug";

    private static final DebugHelper instance = new DebugHelper();

    private SharedPreferences prefs;
    private boolean debugOn;

    public static DebugHelper getInstance() {
        return instance;
    }

    public void initLogDebug(Context context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Defaults to false when nothing has been stored yet.
        debugOn = prefs.getBoolean(KEY_DEBUG, false);
    }

    public void setDebugValues(boolean isDebug) {
        debugOn = isDebug;
        // Before initLogDebug, prefs is null, so the value is kept only for this process.
        if (prefs != null) {
            prefs.edit().putBoolean(KEY_DEBUG, isDebug).apply();
        }
    }

    public boolean isDebugOn() {
        return debugOn;
    }

    /**
     * Whether LogUtils prints and the debug button is shown.
     */
    public boolean getLogValues() {
        return debugOn;
    }
}
