/*
 * Helpers for request parameters: turning JSON text into nested maps, hex MD5 digests, and reading
 * the app id and key from a properties file in the app's assets. json2Map recurses on nested
 * arrays and objects, while the asset reader loads the whole file again on every getAppId or
 * getAppKey call. Errors are logged or printed, and callers get an empty string, null or an empty
 * map instead of an exception.
 */
package com.torrevan.toolsv2.tool;

import android.content.Context;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParamsTool {

    public static String getBaseUrl() {
        return CommonSettings.getInstance().getBaseUrl();
    }

    /**
     * json转成map
     * @param jsonStr json字符串
     * @return map
     */
    public static Map<String, Object> json2Map(String jsonStr) {
        Map<String, Object> map = new HashMap<>();
        jsonStr = jsonStr.trim();
        try {
            // Arrays become maps keyed by index, e.g. [1,{"a":2}] gives {"0":"1","1":{"a":"2"}}.
            if (jsonStr.startsWith("[")) {   //[开头的json字符串,为数组类型
                JSONArray jsonArray = new JSONArray(jsonStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    Object jsonValue = jsonArray.get(i);
                    if (jsonValue instanceof JSONArray || jsonValue instanceof JSONObject) {
                        map.put("" + i, json2Map(jsonValue.toString().trim()));
                    } else {
                        // Scalars are stored as strings, so callers must convert numbers and
                        // booleans back.
                        map.put("" + i, jsonArray.getString(i));
                    }
                }
            } else if (jsonStr.startsWith("{")) {  // {开头的字符串，为json对象类型
                JSONObject jsonObject = new JSONObject(jsonStr);
                Iterator<String> it = jsonObject.keys();//获取所有的key
                while (it.hasNext()) { //遍历jsonObject数据，添加到Map对象
                    String key = String.valueOf(it.next());
                    Object jsonValue = jsonObject.get(key);
                    if (jsonValue instanceof JSONArray || jsonValue instanceof JSONObject) {
                        map.put(key, json2Map(jsonValue.toString().trim()));//如果内层还是数组的话，继续解析
                    } else {
                        map.put(key, jsonValue.toString().trim());
                    }
                }
            } else {
                LogTool.e("json2Map: 字符串格式错误");
            }
        } catch (JSONException e) {
            LogTool.e("json2Map: " + e);
            map = null;
        }
        return map;
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the UTF-8 bytes, or "" on any failure,
     * including null input.
     */
    public static String getMd5(String str) {
        StringBuilder md5Str = new StringBuilder();
        try {
            // 获取MessageDigest实例，初始化为MD5算法
            MessageDigest md = MessageDigest.getInstance("MD5");
            // 摘要计算字节数组
            md.update(str.getBytes(StandardCharsets.UTF_8));
            byte[] md5Bytes = md.digest();
            // 16进制
            for (byte md5Bytes1 : md5Bytes) {
                // Masking with 0xFF keeps negative bytes from printing as ffffff..; %02x pads, so
                // 0x0a gives "0a".
                md5Str.append(String.format("%02x", md5Bytes1 & 0xFF));
            }
        } catch (Exception e) {
            LogTool.e("MD5出错" + e.getMessage());
            return "";
        }
        return md5Str.toString();
    }

    public static String getAppId(Context context) {
        // Null when the key is missing or the asset could not be read.
        return getAssetPropConfig(context).get("NOTICE_APPID");
    }

    public static String getAppKey(Context context) {
        return getAssetPropConfig(context).get("NOTICE_APPKEY");
    }

    /**
     * Returns an empty map if the asset is missing or unreadable; keys and values are trimmed.
     */
    private static Map<String, String> getAssetPropConfig(Context context) {
        Map<String, String> propConfig = new HashMap<>();
        Properties properties;
        try (InputStreamReader inputStream = new InputStreamReader(context.getAssets().open("ly_developer_config.properties"), StandardCharsets.UTF_8)) {
            properties = new Properties();
            properties.load(inputStream);
            for (Map.Entry<Object,Object> entry: properties.entrySet()) {
                String key = entry.getKey().toString().trim();
                String value = entry.getValue().toString().trim();
                // If two keys trim to the same string, whichever the iteration meets first is
                // kept.
                if (!propConfig.containsKey(key)) {
                    propConfig.put(key, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return propConfig;
    }
}
