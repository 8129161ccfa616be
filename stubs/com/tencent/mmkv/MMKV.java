// Stand-in for MMKV (com.tencent.mmkv.MMKV), a key-value store that is a native library in reality.
// Values are kept for real in the SharedPreferences file "mmkv_default" of the context given to
// initialize.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class MMKV {
    private static Context appContext;
    private static MMKV defaultInstance;

    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** Returns the folder the values live in. */
    public static String initialize(Context context) {
        appContext = context.getApplicationContext();
        defaultInstance = null;
        return appContext.getFilesDir().getParent() + "/shared_prefs";
    }

    public static synchronized MMKV defaultMMKV() {
        if (appContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        if (defaultInstance == null) {
            defaultInstance = new MMKV(appContext.getSharedPreferences("mmkv_default", Context.MODE_PRIVATE));
        }
        return defaultInstance;
    }

    public boolean encode(String key, String value) {
        // Each encode here commits synchronously to the prefs file, so it blocks on disk I/O,
        // unlike MMKV's memory-mapped writes; the boolean is commit's success.
        return prefs.edit().putString(key, value).commit();
    }

    public boolean encode(String key, int value) {
        return prefs.edit().putInt(key, value).commit();
    }

    public boolean encode(String key, Set<String> value) {
        return prefs.edit().putStringSet(key, value == null ? null : new HashSet<>(value)).commit();
    }

    public String decodeString(String key) {
        return decodeString(key, null);
    }

    /** A value stored as another type reads as the default. */
    public String decodeString(String key, String defaultValue) {
        try {
            return prefs.getString(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    /** A missing value, or one stored as another type, reads as 0. */
    public int decodeInt(String key) {
        try {
            return prefs.getInt(key, 0);
        } catch (ClassCastException e) {
            return 0;
        }
    }

    /** Returns a copy the caller may change, or null when nothing is stored. */
    public Set<String> decodeStringSet(String key) {
        try {
            Set<String> value = prefs.getStringSet(key, null);
            return value == null ? null : new HashSet<>(value);
        } catch (ClassCastException e) {
            return null;
        }
    }

    public void remove(String key) {
        prefs.edit().remove(key).commit();
    }
}
