/*
 * Gathers device, network and channel facts for analytics events. The telephony lookups swallow
 * every failure and answer an empty string. setWebViewUA caches the WebView user agent in the
 * "jtly_init" preferences, and getWebViewUA reads it back, so setWebViewUA must have run once, in
 * this or an earlier process, before getWebViewUA returns anything but "". The session id lives
 * only in memory and stays the same for the whole process. The channel ids come from the assets
 * developer config through AssetsUtil.
 */
package com.tormerel.jtlyanalyticsV2.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

import java.util.UUID;

/**
 * 设备与渠道信息
 */
public class InitUtils {
    private static final String SP_NAME = "jtly_init";
    private static final String KEY_WEBVIEW_UA = "webview_ua";
    /**
     * 每次进程启动生成一个会话ID
     */
    private static String sessionId;

    /**
     * 无权限或系统不再提供时返回 ""
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getCurrentImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without the phone-state permission the call throws a SecurityException, which falls
            // to the catch and gives "".
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getCurrentImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getWebViewUA(Context context) {
        // Returns "" until setWebViewUA has stored a value; a stored value survives restarts.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_WEBVIEW_UA, "");
    }

    /**
     * 读取系统 WebView 的默认 UA 并保存；读取失败时不保存
     */
    public static void setWebViewUA(Context context) {
        try {
            String ua = WebSettings.getDefaultUserAgent(context);
            // apply() writes to disk asynchronously, but the in-memory preferences already hold
            // the new value, so an immediate getWebViewUA sees it.
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(KEY_WEBVIEW_UA, ua).apply();
        } catch (Exception e) {
            Log.e("egmc", "setWebViewUA", e);
        }
    }

    /**
     * 例如 "WIFI"、"MOBILE"；没有可用网络时返回 "NONE"
     */
    public static String getNetworkTypeName(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // A network that exists but is not yet connected also counts as "NONE".
        if (networkInfo == null || !networkInfo.isConnected()) {
            return "NONE";
        }
        return networkInfo.getTypeName();
    }

    public static String getPhoneMod(Context context) {
        // The context is not used; the model comes from the build constants.
        return Build.MODEL;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static synchronized String getSessionId(Context context) {
        // Because the method is synchronized, concurrent first calls share one UUID instead of
        // each making its own.
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
        }
        return sessionId;
    }

    public static String getChannelSortId(Context context) {
        // Null when the key is missing from the developer config or the file could not be read.
        return AssetsUtil.getConfigParams(context, "CHANNEL_SORT_ID");
    }

    public static String getChannelId(Context context) {
        return AssetsUtil.getConfigParams(context, "CHANNEL_ID");
    }
}
