/*
 * Plain mutable holder of the values needed to request configuration. Every string starts as ""
 * and the grey-version flag starts as false.
 */
package com.torrevan.toolsv2.params;

/**
 * 配置项所需参数
 */

public class ConfigParams {

    private String appId = "";
    private String channelSortId = "";
    private String pluginId = "";
    private String channelType = "";// 渠道type
    /**
     * Set only through setGrayVersion; nothing in this class derives it from the other fields.
     */
    private boolean isGrayVersion = false;// 是否灰度版本

    public ConfigParams() {
    }

    /**
     * channelType stays "" and isGrayVersion stays false unless their setters are called
     * afterwards.
     */
    public ConfigParams(String appId, String channelSortId, String pluginId) {
        this.appId = appId;
        this.channelSortId = channelSortId;
        this.pluginId = pluginId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getChannelSortId() {
        return channelSortId;
    }

    public void setChannelSortId(String channelSortId) {
        this.channelSortId = channelSortId;
    }

    public String getPluginId() {
        return pluginId;
    }

    public void setPluginId(String pluginId) {
        this.pluginId = pluginId;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public boolean isGrayVersion() {
        return isGrayVersion;
    }

    public void setGrayVersion(boolean grayVersion) {
        isGrayVersion = grayVersion;
    }
}
