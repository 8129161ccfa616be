/*
 * Process-wide mutable statics: build flags copied from BuildConfig at class load, then user,
 * device and order values that other classes write and read, with no synchronization.
 */
package com.torrevan.baselib.view.captcha.util;

import com.torrevan.baselib.BuildConfig;
import com.torrevan.baselib.view.captcha.bean.ParamOrderBean;

/**
 * Values shared across the SDK at run time.
 */
public class ConstantUtils {
    public static boolean IS_DEBUG = BuildConfig.IS_DEBUG;
    public static boolean isGrayVersion = BuildConfig.isGrayVersion;
    /** Opens the debug panel from the login view and the SDK's debug call. */
    public static boolean isDebugPanel = BuildConfig.DEBUG;

    /** Customer service page and the user it is opened for (CaptchaLimitingManager). */
    public static String SERVER_URL;
    /**
     * USER_TOKEN is null and USER_ID 0 until they are assigned.
     */
    public static String USER_TOKEN;
    public static long USER_ID;

    /** Set by DeviceUtils.init. */
    public static String DEVICE_ID;

    /** The order being paid. */
    public static ParamOrderBean payParams;
}
