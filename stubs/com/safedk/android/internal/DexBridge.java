// Stand-in for the SafeDK monitoring SDK's start hook (com.safedk.android.internal.DexBridge). No ad
// monitoring runs here; the hook is noted in the debug log.
package com.safedk.android.internal;

import android.content.Context;

public class DexBridge {
    public static void appClassOnCreateBefore(Context context) {
        android.util.Log.d("SafeDK", "app onCreate " + context.getPackageName());
    }
}
