/*
 * Creates optional login plugins by reflection from an enum of class names, through their public
 * no-argument constructor, and passes in custom parameters when some are given. A plugin left out
 * of the app, or any failure while creating it, is logged as a warning and gives null, so callers
 * must check the result.
 */
package com.torrevan.baselib.reflex;

import android.content.Context;

import com.torrevan.baselib.log.LogUtils;

/**
 * Loads an optional login plugin by class name.
 */
public class CmgeCallTool {

    public enum THIRD_LOGIN_TYPE {
        DMM_LOGIN_UTIL("com.torrevan.login.third.DmmLoginUtil"),
        GOOGLE_LOGIN_UTIL("com.torrevan.login.third.GoogleLoginUtil"),
        GOOGLE_WEB_LOGIN_UTIL("com.torrevan.login.third.GoogleWebLoginUtil"),
        GOOGLE_CREDENTIAL_LOGIN_UTIL("com.torrevan.login.third.GoogleCredentialLoginUtil"),
        FACEBOOK_LOGIN_UTIL("com.torrevan.login.third.FacebookLoginUtil"),
        HUAWEI_LOGIN_UTIL("com.torrevan.login.third.HuaweiLoginUtil"),
        LINE_LOGIN_UTIL("com.torrevan.login.third.LineLoginUtil"),
        TWITTER_LOGIN_UTIL("com.torrevan.login.third.TwitterLoginUtil");

        private final String className;

        THIRD_LOGIN_TYPE(String className) {
            this.className = className;
        }
    }

    /**
     * A new instance of the plugin, given customParams when they are not null; null when the
     * plugin is not in the app.
     */
    public static ILoginInterface init(THIRD_LOGIN_TYPE type, String customParams, Context context) {
        try {
            Class<?> cls = Class.forName(type.className, true, context.getClassLoader());
            // Class.newInstance needs an accessible no-argument constructor and passes on any
            // exception that constructor throws.
            ILoginInterface loginInterface = (ILoginInterface) cls.newInstance();
            if (customParams != null) {
                // Runs after construction; an exception here also lands in the catch and discards
                // the new instance.
                loginInterface.setCustomParams(customParams);
            }
            return loginInterface;
        } catch (Exception e) {
            LogUtils.w("no login plugin " + type + ": " + e);
            return null;
        }
    }
}
