/*
 * Pixel conversion and activity lookup for contexts that may be wrapped.
 */
package com.torrevan.baselib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class SdkTools {

    public static int dip2px(Context context, int dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding as AndroidSystemUtils.dp2px, for int dp values.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The activity behind a context, unwrapping ContextWrappers; null when there is none.
     */
    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            // Checked inside the loop because an Activity is itself a ContextWrapper; an
            // Application unwraps to a non-wrapper base and ends with null.
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
