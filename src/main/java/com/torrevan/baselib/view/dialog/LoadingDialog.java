/*
 * Builds a transparent-style dialog whose content, a ProgressDialogView with the base_loading
 * string, is set in the constructor, so it is ready before the first show.
 */
package com.torrevan.baselib.view.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.torrevan.baselib.utils.GetResUtils;

/**
 * The loading box (ProgressDialogView) shown while a request runs.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Activity activity) {
        super(activity, GetResUtils.getStyleId(activity, "DialogTransparentStyle"));
        setContentView(new ProgressDialogView(activity, GetResUtils.getString(activity, "base_loading")));
    }
}
