/*
 * Immutable bag of device and app facts, serialized field by field.
 */
package com.torrevan.baselib.https.bean;

/**
 * Device and app facts sent as "common" in every request body (MRequestBase) and handed to web
 * pages by JSBridgeBase. Filled by DeviceUtils.getCommonBean; read only through Gson.
 */
public class CommonBean {
    private final String uuid;
    private final String androidId;
    private final String deviceModel;
    private final String osVersion;
    private final String packageName;
    private final String appVersion;
    private final String language;
    private final String adExtendId;

    /**
     * Stores the fields as given, with no checks; a null argument stays null, and Gson by default
     * leaves such a field out of the JSON.
     */
    public CommonBean(String uuid, String androidId, String deviceModel, String osVersion, String packageName,
                      String appVersion, String language, String adExtendId) {
        this.uuid = uuid;
        this.androidId = androidId;
        this.deviceModel = deviceModel;
        this.osVersion = osVersion;
        this.packageName = packageName;
        this.appVersion = appVersion;
        this.language = language;
        this.adExtendId = adExtendId;
    }
}
