/*
 * Data part of a face-photo request, built by AnnouncementParams.generateFacePhotoParams. Strings
 * start as "", except channelType, which starts as null.
 */
package com.torrevan.toolsv2.params;

/**
 * 拍脸图请求所需参数
 */

public class FacePhotoDataParams {

    /**
     * 统一登录用户id
     */
    private String sdkAccountId = "";

    /**
     * 渠道sdk用户id
     */
    private String channelSdkUserId = "";

    /**
     * 渠道id
     */
    private String channelSortId = "";

    /**
     * 渠道type
     */
    private String channelType;

    /**
     * 展示时期(0-sdk登录前,1-sdk登录后,2-进入游戏后)
     */
    private int location;

    public FacePhotoDataParams() {
    }

    /**
     * Parameter order differs from field order: location comes before channelType, so swapping the
     * last two arguments does not compile only because their types differ.
     */
    public FacePhotoDataParams(String sdkAccountId, String channelSdkUserId, String channelSortId, int location, String channelType) {
        this.sdkAccountId = sdkAccountId;
        this.channelSdkUserId = channelSdkUserId;
        this.channelSortId = channelSortId;
        this.location = location;
        this.channelType = channelType;
    }

    public String getSdkAccountId() {
        return sdkAccountId;
    }

    public void setSdkAccountId(String sdkAccountId) {
        this.sdkAccountId = sdkAccountId;
    }

    public String getChannelSortId() {
        return channelSortId;
    }

    public void setChannelSortId(String channelSortId) {
        this.channelSortId = channelSortId;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public String getChannelSdkUserId() {
        return channelSdkUserId;
    }

    public void setChannelSdkUserId(String channelSdkUserId) {
        this.channelSdkUserId = channelSdkUserId;
    }

    /**
     * There is no setter, so channelType can only be set through the full constructor and stays
     * null after the no-argument one.
     */
    public String getChannelType() {
        return channelType;
    }
}
