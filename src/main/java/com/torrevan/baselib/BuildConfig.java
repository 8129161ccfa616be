package com.torrevan.baselib;

public final class BuildConfig {

    public static final String LIBRARY_PACKAGE_NAME = "com.torrevan.baselib";
    /**
     * Is the project debuggable?
     */
    public static final boolean DEBUG = false;

    public static final String BUILD_TYPE = "release";
    public static final String SDK_BACKUP_HOST = "";
    public static final String SDK_TEST_HOST = "";//测试环境
    public static final String SDK_DEV_HOST = "";//开发环境
    public static final String SDK_RELEASE_HOST = "";//UAT和正式
    public static final String LOG_TEST_HOST = "https://track.example";//测试环境
    public static final String LOG_DEV_HOST = "https://track.example";//开发环境
    public static final String LOG_RELEASE_HOST = "https://track.example";//uat和正式
    public static final String PRE_ORDER_TEST_HOST = "";//测试环境
    public static final String PRE_ORDER_RELEASE_HOST = "";
    public static final String PRE_ORDER_BACKUP_HOST = "https://preorder-backup.example";
    public static final String sdkVersion = "";
    public static final String sdkBuildNo = "";
    public static final boolean isGrayVersion = false;  // 灰度包开关 true 灰度包，false 正式包
    public static final boolean IS_DEBUG = false;
}
