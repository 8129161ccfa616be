/*
 * Keeps a per-key failure count in one private SharedPreferences file and the last value put for
 * that key in a second file; both files use the same key, so reset clears the pair together.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Failure counters kept in SharedPreferences: a count per key, and beside it the last value put
 * under that key (for example the last failure code).
 */
public class CacheUtils {
    public static final String COUNT_PREFS = "edf_fail_count";
    public static final String VALUE_PREFS = "edf_fail_value";

    public static void increment(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(COUNT_PREFS, Context.MODE_PRIVATE);
        // Reads the current count, 0 when the key is absent, and writes that plus one; apply
        // updates the in-memory copy at once and writes to disk later.
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }

    /**
     * True once the key has been counted and not reset since.
     */
    public static boolean contains(Context context, String key) {
        return context.getSharedPreferences(COUNT_PREFS, Context.MODE_PRIVATE).contains(key);
    }

    public static void put(Context context, String key, String value) {
        // Writes only to the value file, so put alone never makes contains true.
        context.getSharedPreferences(VALUE_PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * Drops the count and the value of the key.
     */
    public static void reset(Context context, String key) {
        context.getSharedPreferences(COUNT_PREFS, Context.MODE_PRIVATE).edit().remove(key).apply();
        context.getSharedPreferences(VALUE_PREFS, Context.MODE_PRIVATE).edit().remove(key).apply();
    }
}
