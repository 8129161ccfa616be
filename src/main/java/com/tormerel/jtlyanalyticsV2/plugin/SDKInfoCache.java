/*
 * Resolves common event fields by key. Values pushed in from event maps or JSON text are stored as
 * strings in a concurrent map. Lookups fall back first to system and SharedPreferences sources,
 * then to the PointDataProxy. Cached values persist process-wide until overwritten or removed with
 * clearValue. Without a proxy, only the system-backed keys resolve.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.tormerel.jtlyanalyticsV2.utils.Installation;
import com.tormerel.jtlyanalyticsV2.utils.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共字段缓存：事件带来的字段按 key 缓存，缓存中没有的字段从 PointDataProxy 和系统读取。
 */
public class SDKInfoCache {
    private static final SDKInfoCache INSTANCE = new SDKInfoCache();
    /**
     * Static and kept apart from the cache map, so it is read only through the ad_extend_id
     * default, and clearValue cannot remove it.
     */
    private static String adExtendId;

    /**
     * ConcurrentHashMap rejects null keys and values, which is why both add methods skip nulls
     * before calling put.
     */
    private final Map<String, String> cache = new ConcurrentHashMap<>();
    /**
     * May stay null; every use of the proxy checks for that first.
     */
    private PointDataProxy pointDataProxy;

    private SDKInfoCache() {
    }

    public static SDKInfoCache getInstance() {
        return INSTANCE;
    }

    public static void setAdExtendId(String filedJson) {
        adExtendId = filedJson;
    }

    public void setPointDataProxy(PointDataProxy pointDataProxy) {
        this.pointDataProxy = pointDataProxy;
    }

    public PointDataProxy getPointDataProxy() {
        return pointDataProxy;
    }

    public String getLocalUUID(Context context) {
        if (pointDataProxy == null) {
            // With no proxy, the id comes from Installation; once a proxy is set, its value is
            // returned instead.
            return Installation.id(context);
        }
        return pointDataProxy.getLocalUUID(context);
    }

    public String getOaid(Context context) {
        if (pointDataProxy == null) {
            // Returns an empty string here, whereas the default path for key oaid returns null
            // when there is no proxy.
            return "";
        }
        return pointDataProxy.getOaid(context);
    }

    /**
     * null 值不缓存，其它值按文本缓存
     */
    public void addDataToCache(HashMap<String, Object> map) {
        if (map == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                // Values are stored as String.valueOf text, so Integer 7 becomes "7" and Boolean
                // true becomes "true". An existing key is overwritten.
                cache.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
    }

    public void addDataStrToCache(String eventData) {
        try {
            // Parsing finishes before any put, so malformed text adds nothing and is only logged.
            JSONObject jsonObject = new JSONObject(eventData);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = jsonObject.opt(key);
                // JSON null is skipped. Nested objects and arrays are cached as their JSON text.
                if (value != null && value != JSONObject.NULL) {
                    cache.put(key, String.valueOf(value));
                }
            }
        } catch (JSONException e) {
            Log.e("egmc", "addDataStrToCache", e);
        }
    }

    public void clearValue(String key) {
        cache.remove(key);
    }

    public String getValueByCache(Context context, String key) {
        String value = cache.get(key);
        // An empty cached string counts as missing, so a stored "" still falls through to the
        // defaults.
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return getDefaultValue(context, key);
    }

    private String getDefaultValue(Context context, String key) {
        // The keys in this switch never need the proxy, so they resolve even before
        // setPointDataProxy is called.
        switch (key) {
            case "package_name":
                return context.getPackageName();
            case "ad_extend_id":
                return adExtendId;
            case "ad_id":
                // These three keys read the same preferences file, ADID, under different entries.
                // Each returns null when its entry was never written.
                return context.getSharedPreferences("ADID", Context.MODE_PRIVATE).getString("ADID", null);
            case "app_instance_id":
                return context.getSharedPreferences("ADID", Context.MODE_PRIVATE).getString("GOOGLEAPPINSTANCEID", null);
            case "appsflyer_id":
                return context.getSharedPreferences("ADID", Context.MODE_PRIVATE).getString("APPSFLYERID", null);
            case "app_version":
            case "app_build":
                try {
                    PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    // app_version gives versionName, and app_build gives versionCode as text, so
                    // 42 becomes "42". If the package lookup fails, both return null.
                    return "app_version".equals(key) ? info.versionName : String.valueOf(info.versionCode);
                } catch (PackageManager.NameNotFoundException e) {
                    return null;
                }
            case "os_version":
                return "Android_" + Build.VERSION.RELEASE;
            case "platform_type":
                return "android";
            default:
                break;
        }
        // Copied to a local so that the null check and the calls below use the same proxy, even if
        // the field is replaced meanwhile.
        PointDataProxy proxy = pointDataProxy;
        if (proxy == null) {
            return null;
        }
        switch (key) {
            case "session_id":
                return proxy.getSessionId(context);
            case "channel_sort_id":
                return proxy.getChannelSortId(context);
            case "subpackage_id":
                return proxy.getSubpackageId(context);
            case "imei":
                return proxy.getCurrentImei(context);
            case "oaid":
                return proxy.getOaid(context);
            case "android_id":
                return proxy.getAndroidId(context);
            case "imsi":
                return proxy.getIMSI(context);
            case "uuid":
                return proxy.getLocalUUID(context);
            case "channel_id":
                return proxy.getChannelId(context);
            case "sdk_server_type":
                return proxy.getSdkServerType(context);
            case "sdk_package_type":
                return proxy.getPackageType(context);
            case "sdk_ui_type":
                return proxy.getSdkUiType(context);
            case "sdk_version":
                return proxy.getSdkVersion(context);
            case "sdk_build":
                return proxy.getSdkBuild(context);
            case "device_model":
                return proxy.getPhoneMod(context);
            case "user_agent":
                return proxy.getWebViewUA(context);
            case "account_id":
                return proxy.getAccountId(context);
            case "account_num":
                return proxy.getAccountNum(context);
            case "channel_account_id":
                return proxy.getChannelAccountId(context);
            case "phone":
                return proxy.getPhone(context);
            // Unknown keys return null, so callers of getValueByCache must handle null.
            default:
                return null;
        }
    }
}
