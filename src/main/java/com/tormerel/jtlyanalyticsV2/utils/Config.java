/*
 * Holds the SDK init interface type as process-wide static state, stored through the setter.
 */
package com.tormerel.jtlyanalyticsV2.utils;

/**
 * 统计库的运行配置
 */
public class Config {
    /**
     * sdk初始化接口类型，由 Point.init 设置
     */
    private static String sdkServerType;

    public static void setSdkServerType(String sdkServerType) {
        Config.sdkServerType = sdkServerType;
    }
}
