/*
 * Converts dp to px and back with the display density of the context's resources.
 */
package util;

import android.content.Context;

/**
 * dp and px conversions with the screen density, rounded to the nearest pixel or dp.
 */
public class DensityUtils {

    public static int dpToPx(Context context, float dpValue) {
        // With density 2.75, 10 dp gives 27.5 + 0.5 = 28.0, which the cast truncates to 28 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDp(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
