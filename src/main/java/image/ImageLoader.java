/*
 * loadIcon starts a new thread for each call. The thread opens the URL, decodes the response into
 * a bitmap and posts the result to the main looper, since views are only touched there. Any
 * exception, including a malformed URL, leaves the bitmap null and selects the fallback. A
 * response that is not an image also gives null from decodeStream.
 */
package image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.torrevan.baselib.utils.GetResUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads the float buoy icon from its URL on a worker thread and puts it into the full and the
 * half-hidden icon views on the main thread. When the download fails, both views get the
 * built-in abc_dragon_img, as the buoy does when it has no icon URL.
 */
public class ImageLoader {

    /**
     * Bound to the main looper, so posted runnables run on the UI thread no matter which thread
     * built the loader.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void loadIcon(final ImageView iconImage, final ImageView iconHide, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copied into a final local so the posted runnable can capture it.
                final Bitmap icon = bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (icon != null) {
                            iconImage.setImageBitmap(icon);
                            iconHide.setImageBitmap(icon);
                        } else {
                            // The fallback is looked up by resource name through GetResUtils, and
                            // only when a download fails.
                            int fallback = GetResUtils.getDrawableId(iconImage.getContext(), "abc_dragon_img");
                            iconImage.setBackgroundResource(fallback);
                            iconHide.setBackgroundResource(fallback);
                        }
                    }
                });
            }
        }).start();
    }
}
