/*
 * Reads the developer properties file from the app's assets into a static map and serves its keys,
 * such as the game, project and channel ids, to the rest of the analytics code. getConfigParams
 * loads the file on first use, so initLyDeveloperConfigParams need not be called first. Calling
 * initLyDeveloperConfigParams again rereads the file and replaces the map. A missing or unreadable
 * file gives an empty map, so every lookup then answers null instead of failing.
 */
package com.tormerel.jtlyanalyticsV2.utils;

import android.content.Context;

import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 读取 assets 中的开发者配置 ly_developer_config.properties
 */
public class AssetsUtil {
    private static final String LY_DEVELOPER_CONFIG = "ly_developer_config.properties";
    /**
     * Null until the first load; after that never null, because getAssetPropConfig always returns
     * a map.
     */
    private static Map<String, String> developerConfig;

    public static void initLyDeveloperConfigParams(Context context) {
        developerConfig = getAssetPropConfig(context, LY_DEVELOPER_CONFIG);
    }

    /**
     * 首次读取时加载配置；不存在的 key 返回 null
     */
    public static String getConfigParams(Context context, String key) {
        if (developerConfig == null) {
            initLyDeveloperConfigParams(context);
        }
        return developerConfig.get(key);
    }

    public static String getGameId(Context context) {
        return getConfigParams(context, "GAME_ID");
    }

    public static String getProjectId(Context context) {
        return getConfigParams(context, "PROJECT_ID");
    }

    /**
     * 类不存在时返回 null
     */
    public static Class<?> getClass(String className) {
        try {
            // Class.forName also initializes the class it finds, running its static blocks.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static String getStackTrace(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /**
     * key 和 value 去掉首尾空白；文件不存在或读取失败时返回空表
     */
    public static Map<String, String> getAssetPropConfig(Context context, String fileName) {
        Map<String, String> propConfig = new HashMap<>();
        try {
            Properties properties = new Properties();
            InputStreamReader reader = new InputStreamReader(context.getAssets().open(fileName), StandardCharsets.UTF_8);
            properties.load(reader);
            reader.close();
            for (Map.Entry<Object, Object> entry : properties.entrySet()) {
                // Properties keeps trailing spaces in a value, so the trim matters: a line
                // "GAME_ID = 123 " gives Properties the value "123 " and the map the value "123".
                propConfig.put(entry.getKey().toString().trim(), entry.getValue().toString().trim());
            }
        } catch (Exception e) {
            // Every exception, including a missing asset, is logged and swallowed, and the map is
            // returned as filled so far.
            Log.e("egmc", "read " + fileName + " failed", e);
        }
        return propConfig;
    }
}
