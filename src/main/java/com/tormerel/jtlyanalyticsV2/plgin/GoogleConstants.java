/*
 * Static helpers with no state. Class lookup and config reads pass through to AssetsUtil, while
 * getBundle turns an event map into a Bundle.
 */
package com.tormerel.jtlyanalyticsV2.plgin;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.tormerel.jtlyanalyticsV2.utils.AssetsUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * GoogleAnalytics 插件的工具方法
 */
public class GoogleConstants {

    public static Class<?> getClass(String className) {
        return AssetsUtil.getClass(className);
    }

    public static boolean getConfigParamsEnable(Context context, String key) {
        // Boolean.parseBoolean yields true only for "true", ignoring case, so a missing key (null)
        // or any other text reads as false.
        return Boolean.parseBoolean(AssetsUtil.getConfigParams(context, key));
    }

    /**
     * 不存在的 key 返回 null
     */
    public static Object getHashMapParams(HashMap<String, Object> map, String key) {
        return map.get(key);
    }

    /**
     * 整数按 long、小数按 double 放入，其它值按文本放入；null 值不放入
     */
    public static Bundle getBundle(HashMap<String, Object> map) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value == null) {
                continue;
            }
            // Integer and Long both become long, so an int 5 is read back as 5L. Short and Byte
            // fall to the string branch, so a Short 5 becomes "5".
            if (value instanceof Integer || value instanceof Long) {
                bundle.putLong(entry.getKey(), ((Number) value).longValue());
            } else if (value instanceof Float || value instanceof Double) {
                bundle.putDouble(entry.getKey(), ((Number) value).doubleValue());
            } else {
                bundle.putString(entry.getKey(), String.valueOf(value));
            }
        }
        return bundle;
    }

    public static void logPrint(String eventName, String paramName) {
        // Logs at error level under a fixed tag.
        Log.e("egmc", eventName + " : " + paramName + " is empty");
    }
}
