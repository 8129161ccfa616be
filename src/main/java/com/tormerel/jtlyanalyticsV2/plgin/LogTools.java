/*
 * Ships log records to an Aliyun Log Service project through its Android producer client, held in
 * one shared LogTools object. initProducer must run first: it builds the config and client that
 * updateAccessKey and addLog then use, and both fields stay null until it does. addLog turns a map
 * of values into one Log record, adding the caller's origin JSON and a snapshot of app, device,
 * network and OS facts gathered by getRealDeviceInfo on every call.
 */
package com.tormerel.jtlyanalyticsV2.plgin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.aliyun.sls.android.producer.Log;
import com.aliyun.sls.android.producer.LogProducerCallback;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.aliyun.sls.android.producer.LogProducerException;
import com.aliyun.sls.android.producer.LogProducerResult;

import java.util.HashMap;

import org.json.JSONObject;

public class LogTools  {

    /**
     * Both are set by initProducer; if the LogProducerClient constructor throws, config is already
     * set while client stays null.
     */
    private LogProducerConfig config = null;
    private LogProducerClient client = null;

    private LogTools(){
    }

    /**
     * Holder idiom: INSTANCE is created once, when getInstance first loads this class, with no
     * locking.
     */
    private static class Holder {
        private static final LogTools INSTANCE = new LogTools();
    }

    // 获取单例
    public static LogTools getInstance() {
        return  LogTools.Holder.INSTANCE;
    }

    // 初始化log
    public void initProducer(Context context, String endpoint, String project, String logstore) {
        //这些配置，最好都不要写死在客户端代码里
        try {
            // Each call replaces the config and client from any earlier call.
            this.config = new LogProducerConfig(context, endpoint, project, logstore);
            this.config.setTopic("cmge");
            this.config.addTag("__client_ip__", "");
            // These tags are Unix seconds read once here, so they carry the init time rather than
            // the time of each log.
            this.config.addTag("__receive_time__", "" + System.currentTimeMillis() / 1000);
            this.config.addTag("__time__", "" + System.currentTimeMillis() / 1000);
            this.config.setDropDelayLog(0);
            this.config.setDropUnauthorizedLog(0);
            LogProducerCallback callback = new LogProducerCallback() {
                @Override
                public void onCall(int returnCode, String requestId, String errorCode, int logBytes, int compressedSize) {
                    LogProducerResult result = LogProducerResult.fromInt(returnCode);
                    if (result == LogProducerResult.LOG_PRODUCER_SEND_UNAUTHORIZED
                            || result == LogProducerResult.LOG_PRODUCER_PARAMETERS_INVALID) {
                        //存在AccessKey错误
                    }
                }
            };
            this.client = new LogProducerClient(this.config, callback);
        } catch (LogProducerException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty securityToken sets only the key id and secret; any other token goes through
     * resetSecurityToken with all three values. config must already exist from initProducer.
     */
    public void updateAccessKey(String accessKeyId,String accessKeySecret,String securityToken) {
        if (securityToken == null || "".equals(securityToken)) {
            this.config.setAccessKeyId(accessKeyId);
            this.config.setAccessKeySecret(accessKeySecret);
        } else {
            this.config.resetSecurityToken(accessKeyId, accessKeySecret, securityToken);
        }
    }

    public void addLog(HashMap<String, Object> map, JSONObject origin) {
        // map must not be null. Device info is read anew on every call through the context saved
        // in config, and the finished record goes to client, so initProducer must have succeeded
        // first.
        Log log = new Log();
        log.putContent("ex.origin", origin);
        log.putContent("resource", getRealDeviceInfo(config.getContext()));
        log.putContent("attribute", "{}");
        for (String key : map.keySet()) {
            // Each value is matched by runtime type to a putContent overload; null is stored as
            // the text "null" and any other type, such as a nested map, as its toString() text.
            if (map.get(key) instanceof String) {
                log.putContent(key, (String) map.get(key));
            } else if (map.get(key) instanceof Integer) {
                log.putContent(key, (Integer) map.get(key));
            } else if (map.get(key) instanceof Long) {
                log.putContent(key, (long) map.get(key));
            } else if (map.get(key) instanceof Float) {
                log.putContent(key, (Float) map.get(key));
            } else if (map.get(key) instanceof Double) {
                log.putContent(key, (Double) map.get(key));
            } else if (map.get(key) instanceof Boolean) {
                log.putContent(key, (Boolean) map.get(key));
            } else if (map.get(key) == null) {
                log.putContent(key, "null");
            } else {
                log.putContent(key, map.get(key).toString());
            }
        }
        this.client.addLog(log);
    }

    private static PackageInfo getPackageInfoCompat(Context context) {
        try {
            // API 33 (TIRAMISU) added the PackageInfoFlags overload; older versions use the int
            // flags form. A failed lookup ends in null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                return context.getPackageManager().
                        getPackageInfo(context.getPackageName(), PackageManager.PackageInfoFlags.of(0L));
            } else {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static ApplicationInfo getApplicationInfoCompat(Context context) {
        ApplicationInfo applicationInfo = null;
        try {
            // Same version split as getPackageInfoCompat, for ApplicationInfo, with null on a
            // failed lookup.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                applicationInfo = context.getPackageManager().
                        getApplicationInfo(context.getPackageName(), PackageManager.ApplicationInfoFlags.of(0L));
            } else {
                applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return applicationInfo;
    }

    public static JSONObject getRealDeviceInfo(Context context) {
        try {
            // Any exception in this outer block, including a NullPointerException from a null
            // PackageInfo, makes the method return null, so callers must accept a null result.
            JSONObject object = new JSONObject();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = getPackageInfoCompat(context);

            object.put("app.name", packageManager.getApplicationLabel(getApplicationInfoCompat(context)));
            object.put("app.version", packageInfo.versionName);
            object.put("app.versionCode", packageInfo.versionCode);
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            object.put("carrier", tm.getNetworkOperatorName());
            object.put("device.brand", Build.BRAND);

            object.put("device.id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            object.put("device.manufacturer", Build.MANUFACTURER);
            object.put("device.model.identifier", Build.MODEL);
            object.put("device.model.name", Build.MODEL);
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Resolution text is width*height in pixels, for example 1080*2400.
            object.put("device.resolution", "" + dm.widthPixels + "*" + dm.heightPixels);

            object.put("host.arch", System.getProperty("os.arch"));
            object.put("host.name", Build.HOST);
            object.put("host.type", "user");
            try {
                // The network lookup has its own try, so a failure there leaves out only the net
                // fields; with no active network both are "Unknown".
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null) {
                    object.put("net.access", networkInfo.getTypeName());
                    object.put("net.access_subtype", networkInfo.getSubtypeName());
                } else {
                    object.put("net.access", "Unknown");
                    object.put("net.access_subtype", "Unknown");
                }
            } catch (Exception e) {
                android.util.Log.e("egmc", "getRealDeviceInfo Exception", e);
            }

            object.put("os.description", Build.DISPLAY);
            object.put("os.name", "Android");
            object.put("os.sdk", Build.VERSION.SDK_INT);
            object.put("os.type", "Linux");
            object.put("os.version", Build.VERSION.RELEASE);
            object.put("sdk.language", "Android");
            object.put("sls.sdk.version", "1.0.8.1");

            return object;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
