/*
 * Collects device facts for requests. init must run first: it keeps the application context rather
 * than the activity and copies the analytics uuid into ConstantUtils.DEVICE_ID, both of which
 * getCommonBean reads. getDeviceMsg takes its own context and works without init.
 */
package com.torrevan.baselib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.torrevan.baselib.https.bean.CommonBean;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.tormerel.jtlyanalyticsV2.Point;

import java.util.Locale;
import java.util.Map;

/**
 * Device facts for request bodies and the device report. The device id is the analytics' local
 * uuid, so the server and the reports see one id.
 */
public class DeviceUtils {
    private static Context appContext;
    /**
     * Starts as "", so adExtendId is empty until a deeplink text is set.
     */
    private static String clipData = "";

    public static void init(Activity activity) {
        appContext = activity.getApplicationContext();
        ConstantUtils.DEVICE_ID = Point.getLocalUUID(appContext);
    }

    /**
     * Keeps the deeplink text found on the clipboard; it goes out as adExtendId.
     */
    public static void setClipDataUpload(String text) {
        clipData = text;
    }

    /**
     * Before init, packageName, appVersion and androidId stay null and DEVICE_ID is whatever
     * ConstantUtils holds; a failed package lookup only leaves appVersion null.
     */
    public static CommonBean getCommonBean() {
        String packageName = null;
        String appVersion = null;
        String androidId = null;
        if (appContext != null) {
            packageName = appContext.getPackageName();
            androidId = getAndroidId(appContext);
            try {
                appVersion = appContext.getPackageManager().getPackageInfo(packageName, 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // The device name joins brand and model with an underscore, and the system field has no
        // space, such as Android13.
        return new CommonBean(ConstantUtils.DEVICE_ID, androidId, Build.BRAND + "_" + Build.MODEL,
                "Android" + Build.VERSION.RELEASE, packageName, appVersion, Locale.getDefault().toLanguageTag(), clipData);
    }

    /**
     * Puts uuid, androidId, imei, imsi and userAgent into the map and returns it. Apps cannot
     * read IMEI and IMSI since Android 10, so those are empty.
     */
    public static Map<String, String> getDeviceMsg(Context context, Map<String, String> map) {
        // Fills the caller's map in place and returns that same map, overwriting these keys.
        map.put("uuid", Point.getLocalUUID(context));
        map.put("androidId", getAndroidId(context));
        map.put("imei", "");
        map.put("imsi", "");
        map.put("userAgent", System.getProperty("http.agent"));
        return map;
    }

    private static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
