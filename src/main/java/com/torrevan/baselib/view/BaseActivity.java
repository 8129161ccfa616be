/*
 * Base for the SDK's activities: subclasses supply view setup, data loading and a loading
 * indicator, while the helpers resolve view, layout, string and drawable names through GetResUtils
 * against this activity.
 */
package com.torrevan.baselib.view;

import android.app.Activity;
import android.view.View;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;

/**
 * Base of the SDK's activities, with resource lookups by name.
 */
public abstract class BaseActivity extends Activity {
    public Activity mActivity;

    public abstract void initView();

    public abstract void initData();

    public abstract void showLoading();

    public abstract void cancelLoading();

    public View findViewId(String name) {
        return findViewById(GetResUtils.getId(this, name));
    }

    public int findLayoutId(String name) {
        return GetResUtils.getLayoutId(this, name);
    }

    public int findStringId(String name) {
        return GetResUtils.getStringId(this, name);
    }

    public int findDrawableId(String name) {
        return GetResUtils.getDrawableId(this, name);
    }

    public void toast(String msg) {
        // Goes through ToastUtils, so subclasses may call it from background threads.
        ToastUtils.show(this, msg);
    }
}
