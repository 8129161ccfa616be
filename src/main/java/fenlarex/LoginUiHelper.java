/*
 * Two static helpers used when a login view is built. One resolves a layout id from its resource
 * name through GetResUtils; the other draws the activity's decor view into a bitmap.
 */
package fenlarex;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.torrevan.baselib.utils.GetResUtils;

/**
 * Resources of the full-screen login views: the layout by name, and a picture of the activity to
 * show behind them.
 */
public class LoginUiHelper {

    public static int getLayoutId(Activity activity, String layoutName) {
        return GetResUtils.getLayoutId(activity, layoutName);
    }

    /**
     * A snapshot of the activity's window, or null while the window has no size yet.
     */
    public static Bitmap getBackgroundBitmap(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        if (decorView.getWidth() == 0 || decorView.getHeight() == 0) {
            return null;
        }
        // ARGB_8888 uses four bytes per pixel, so a 1080 by 2340 window takes about 10 MB.
        Bitmap bitmap = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.ARGB_8888);
        decorView.draw(new Canvas(bitmap));
        return bitmap;
    }
}
