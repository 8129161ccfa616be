/*
 * Resolves resources with Resources.getIdentifier in the app's own package, so names must exist in
 * the built app's resources; a name that is not found gives 0.
 */
package com.torrevan.baselib.utils;

import android.content.Context;

/**
 * Resource ids looked up by name in the app's package.
 */
public class GetResUtils {

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static String getString(Context context, String name) {
        // With an unknown name the id is 0 and getString throws Resources.NotFoundException;
        // getColor behaves the same.
        return context.getString(getStringId(context, name));
    }

    /**
     * The colour value (not the id) of the colour resource of that name.
     */
    public static int getColor(Context context, String name) {
        // The two-argument getColor, which resolves theme attributes, needs API 23 or later.
        return context.getResources().getColor(getIdentifier(context, name, "color"), context.getTheme());
    }
}
