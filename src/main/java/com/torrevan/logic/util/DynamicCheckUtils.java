/*
 * Fills in a missing global package name from the context. A value that is already set is never
 * replaced, so calling this again or after init changes nothing.
 */
package com.torrevan.logic.util;

import android.content.Context;
import android.text.TextUtils;

import com.torrevan.logic.configs.Global;

/**
 * Checks made at run time before requests that may go out ahead of SDK init.
 */
public class DynamicCheckUtils {

    /**
     * The SLS token request can be sent from the application before SDK init has set the package
     * name that every request carries in its common query, so it is taken from the context here.
     */
    public static void initAliSls(Context context) {
        if (TextUtils.isEmpty(Global.APP_PACKAGE_NAME)) {
            Global.APP_PACKAGE_NAME = context.getPackageName();
        }
    }
}
