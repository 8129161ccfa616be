/*
 * Supplies device, network, account and SDK-build values, each computed on demand from a Context
 * and returned as text. SDKInfoCache calls these only when its cache lacks a key, so
 * implementations see only cache misses, not every lookup.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

import android.content.Context;

/**
 * 公共数据的来源，由 Point.init 传入或使用 Point 的默认实现
 */
public interface PointDataProxy {
    String getCurrentImei(Context ctx);

    String getLocalUUID(Context ctx);

    String getIMSI(Context ctx);

    String getWebViewUA(Context ctx);

    String getNetworkTypeName(Context ctx);

    String getPhoneMod(Context ctx);

    String getOaid(Context ctx);

    String getAndroidId(Context ctx);

    String getSessionId(Context ctx);

    String getChannelSortId(Context ctx);

    String getSubpackageId(Context ctx);

    String getAccountId(Context ctx);

    String getChannelAccountId(Context ctx);

    String getPhone(Context ctx);

    String getChannelId(Context ctx);

    String getSdkServerType(Context ctx);

    String getPackageType(Context ctx);

    String getSdkUiType(Context ctx);

    String getSdkVersion(Context ctx);

    String getSdkBuild(Context ctx);

    String getAccountNum(Context ctx);
}
