/*
 * Two static pass-throughs to AssetsUtil, one for class lookup and one for reading a properties
 * file. No state, caching or extra handling is added here.
 */
package com.tormerel.jtlyanalyticsV2.plgin;

import android.content.Context;

import com.tormerel.jtlyanalyticsV2.utils.AssetsUtil;

import java.util.Map;

/**
 * AliyunslsSDKAnalytics 插件的工具方法
 */
public class AliyunslsConstants {

    /**
     * The result and failure behavior are whatever AssetsUtil.getClass gives.
     */
    public static Class<?> getClass(String className) {
        return AssetsUtil.getClass(className);
    }

    /**
     * 读取 assets 中的 properties 配置，文件不存在时返回空表
     */
    public static Map<String, String> getAssetPropConfig(Context context, String fileName) {
        return AssetsUtil.getAssetPropConfig(context, fileName);
    }
}
