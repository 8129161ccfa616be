// Stand-in for the SafeDK monitoring SDK's logger (com.safedk.android.utils.Logger): its call-site
// markers go to the debug log.
package com.safedk.android.utils;

public class Logger {
    public static void d(String message) {
        android.util.Log.d("SafeDK", message);
    }
}
