/*
 * Small device and asset helpers: pixel conversion, network and SIM checks, reading an asset as
 * UTF-8 text, and decoding the display mode flags of a page URL.
 */
package com.torrevan.baselib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.torrevan.baselib.data.WebViewPositionBean;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AndroidSystemUtils {

    private static final Pattern DISPLAY_MODE = Pattern.compile("display_mode[/=](\\d+)");

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null info, which counts as not connected.
        return info != null && info.isConnected();
    }

    public static boolean hasSimCard(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY counts; an absent or locked card returns false.
        return manager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * The text of an asset file, or "" when it cannot be read.
     */
    public static String getAssetFileToString(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Reads the display mode a page URL carries ("display_mode/15" or "display_mode=15"). The
     * number holds four flags, from the highest bit down: 8 the page sets the orientation, 4
     * portrait, 2 tool bar visible, 1 tool bar at the bottom. null when the URL has none.
     */
    public static WebViewPositionBean setDisplayModeValue(String url) {
        if (url == null) {
            return null;
        }
        // find takes the first match anywhere in the URL; a digit run too long for an int makes
        // parseInt throw.
        Matcher matcher = DISPLAY_MODE.matcher(url);
        if (!matcher.find()) {
            return null;
        }
        int mode = Integer.parseInt(matcher.group(1));
        // Bits above the fourth are ignored: 13 is 1101 and yields 1, 1, 0, 1; 23 is 10111 and
        // yields 0, 1, 1, 1.
        return new WebViewPositionBean((mode >> 3) & 1, (mode >> 2) & 1, (mode >> 1) & 1, mode & 1);
    }
}
