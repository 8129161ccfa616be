/*
 * Logs an error with its code and detail and shows the tips as a short toast ending in the code,
 * e.g. Login failed(3).
 */
package com.torrevan.baselib.utils;

import android.content.Context;

import com.torrevan.baselib.log.LogUtils;

public class ErrorTipsUtils {

    /**
     * Shows "tips(code)" and logs the detail. Callable from a background thread.
     */
    public static void showErrorTips(Context context, String tips, int code, String detail) {
        LogUtils.e("error " + code + ": " + tips + " " + detail);
        ToastUtils.show(context, tips + "(" + code + ")");
    }
}
