/*
 * Reads one key from the developer config in assets, loading the file anew on every call.
 */
package com.torrevan.baselib.utils;

import android.content.Context;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Values of the developer config in assets (ly_developer_config.properties).
 */
public class AssetsUtils {
    private static final String CONFIG_FILE = "ly_developer_config.properties";

    /**
     * CHANNEL_SORT_ID of the config, or "" when it is not there.
     */
    public static String getChannelSortId(Context context) {
        Properties properties = new Properties();
        try (InputStreamReader reader = new InputStreamReader(context.getAssets().open(CONFIG_FILE), StandardCharsets.UTF_8)) {
            properties.load(reader);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Properties drops leading spaces of a value but keeps trailing ones, which trim removes;
        // a failed load leaves the properties empty, so "" comes back.
        return properties.getProperty("CHANNEL_SORT_ID", "").trim();
    }
}
