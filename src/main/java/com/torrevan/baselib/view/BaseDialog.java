/*
 * Dialog base that picks its layout by name at creation. setLayoutByName must come before the
 * first show, because onCreate runs then and reads the names. The orientation is read only once,
 * so a rotated screen keeps the layout until the dialog is created again.
 */
package com.torrevan.baselib.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.GetResUtils;

/**
 * Base of the SDK's dialogs: a layout picked by name for the current orientation, then
 * initView and initData, in that order.
 */
public abstract class BaseDialog extends Dialog {
    private final String dialogName;
    private String portraitLayout;
    private String landscapeLayout;

    public BaseDialog(Activity activity, String dialogName) {
        super(activity, GetResUtils.getStyleId(activity, "DialogTransparentStyle"));
        this.dialogName = dialogName;
        // The back key and outside taps do not close it; only code can.
        setCancelable(false);
    }

    public void setLayoutByName(String portraitLayout, String landscapeLayout) {
        this.portraitLayout = portraitLayout;
        this.landscapeLayout = landscapeLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean portrait = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // Portrait uses portraitLayout; any other orientation uses the landscape name.
        setContentView(GetResUtils.getLayoutId(getContext(), portrait ? portraitLayout : landscapeLayout));
        initView();
        initData();
    }

    @Override
    public void show() {
        LogUtils.i("EDF", "show " + dialogName);
        super.show();
    }

    public abstract void initView();

    public abstract void initData();
}
