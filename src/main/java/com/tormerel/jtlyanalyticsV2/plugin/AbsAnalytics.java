/*
 * The base contract for each third-party analytics plugin. Subclasses implement the event and
 * lifecycle hooks, while isEnable combines a check that the SDK is present with a config switch
 * read through AssetsUtil.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

import android.app.Activity;
import android.content.Context;

import com.tormerel.jtlyanalyticsV2.utils.AssetsUtil;

import java.util.HashMap;

/**
 * 统计插件的基类：插件可用 = SDK 已集成(isSupport) 且配置开启(isTurnedOn)
 */
public abstract class AbsAnalytics {

    public abstract String getAnalyticsPluginName();

    protected abstract String getSimpleName();

    public abstract boolean isSupport();

    public abstract boolean isTurnedOn(Context context);

    public abstract void init(Context context);

    public abstract void doCustomizeEvent(Context mContext, String eventId, HashMap<String, Object> mEventData);

    public abstract void doPointRole(Context mContext, String mPoint, HashMap<String, Object> mEventData);

    public abstract void loginPoint(Context mContext, String mPoint);

    public abstract void registPoint(Context mContext, String mPoint);

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void payPoint(Context mContext, HashMap<String, Object> mEventData);

    public abstract void preOrder(Context mContext, HashMap<String, Object> mEventData);

    public boolean isEnable(Context context) {
        // Short-circuits: isTurnedOn is not called when isSupport is false, so a plugin without
        // its SDK never reads its config.
        return isSupport() && isTurnedOn(context);
    }

    /**
     * 开关配置在 ly_developer_config.properties 中，值为 true 时开启
     */
    protected boolean getConfigParamsEnable(Context context, String key) {
        // The same parse rule applies: null or anything other than "true" (ignoring case) means
        // off. For example, "TRUE" is on and "1" is off.
        return Boolean.parseBoolean(getParams(context, key));
    }

    /**
     * Returns the raw value; this method does no trimming and applies no default.
     */
    protected String getParams(Context context, String key) {
        return AssetsUtil.getConfigParams(context, key);
    }
}
