/*
 * Creates an optional payment plugin by reflection from an enum of class names, so the app builds
 * and runs without those plugins; any failure to create one gives null, and callers must check for
 * it.
 */
package com.torrevan.baselib.reflex;

import android.app.Activity;

import com.torrevan.baselib.log.LogUtils;

/**
 * Loads an optional store payment plugin by class name. A plugin has a public constructor
 * (Activity, String userId, int channelCode).
 */
public class CallToolForInapp {

    public enum THIRD_INAPP_TYPE {
        ONESTOREPAY("com.torrevan.pay.third.OneStoreInappPay"),
        DMMPAY("com.torrevan.pay.third.DmmInappPay");

        private final String className;

        THIRD_INAPP_TYPE(String className) {
            this.className = className;
        }
    }

    /**
     * A new plugin instance, or null when the plugin is not in the app.
     */
    public static ICmgeThirdPay init(THIRD_INAPP_TYPE type, Activity activity, String userId, int channelCode) {
        try {
            // Loads and initializes the class through the activity's class loader.
            Class<?> cls = Class.forName(type.className, true, activity.getClassLoader());
            return (ICmgeThirdPay) cls.getConstructor(Activity.class, String.class, int.class)
                    .newInstance(activity, userId, channelCode);
        } catch (Exception e) {
            LogUtils.w("no pay plugin " + type + ": " + e);
            return null;
        }
    }
}
