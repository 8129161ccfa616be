/*
 * Gathers every input needed for the announcement and face-photo requests in one mutable object.
 * The two generate methods split it into request objects: generateFacePhotoParams builds a
 * FacePhotoParams and generateNoticeParams builds a NoticeParams. Each copies the current field
 * values at the time it is called, so setters called afterwards do not change objects that were
 * already built.
 */
package com.torrevan.toolsv2.params;

/**
 * 网页版公告参数
 */

public class AnnouncementParams {

    /**
     * 项目id
     */
    private String appId = "";
    /**
     * 项目key
     */
    private String appKey = "";

    /**
     * server_id
     */
    private String serverId = "";

    /**
     * 游戏角色id
     */
    private String roleId = "";

    /**
     * 统一登录用户id
     */
    private String sdkAccountId = "";

    /**
     * 渠道sdk用户ID
     */
    private String channelAccountId = "";

    /**
     * 渠道id
     */
    private String channelSortId = "";

    /**
     * 游戏语言
     */
    private String gameLanguage = "";

    /**
     * 游戏区服
     */
    private String gameRegion = "";

    /**
     * 展示时期(0-sdk登录前,1-sdk登录后,2-进入游戏后)
     */
    private int facePhotoLocation;

    /**
     * 弹出场景id
     */
    private String noticeDialogSceneId;
    /**
     * 游戏平台, 1=IOS, 2=Android, 3=游戏平台PC, 4=全平台
     */
    private String noticePlatform;

    /**
     * 渠道type
     */
    private String channelType;


    /**
     * Leaves the initialised strings as "", the four fields without an initialiser as null, and
     * facePhotoLocation as 0.
     */
    public AnnouncementParams() {
    }

    /**
     * Does not set channelAccountId or channelType, so after this constructor they stay "" and
     * null until their setters run.
     */
    public AnnouncementParams(String appId, String appKey, String serverId, String roleId, String sdkAccountId, String channelSortId, String gameLanguage, String gameRegion, int facePhotoLocation, String noticeDialogSceneId, String noticePlatform) {
        this.appId = appId;
        this.appKey = appKey;
        this.serverId = serverId;
        this.roleId = roleId;
        this.sdkAccountId = sdkAccountId;
        this.channelSortId = channelSortId;
        this.gameLanguage = gameLanguage;
        this.gameRegion = gameRegion;
        this.facePhotoLocation = facePhotoLocation;
        this.noticeDialogSceneId = noticeDialogSceneId;
        this.noticePlatform = noticePlatform;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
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

    public String getGameLanguage() {
        return gameLanguage;
    }

    public void setGameLanguage(String gameLanguage) {
        this.gameLanguage = gameLanguage;
    }

    public String getGameRegion() {
        return gameRegion;
    }

    public void setGameRegion(String gameRegion) {
        this.gameRegion = gameRegion;
    }

    public int getFacePhotoLocation() {
        return facePhotoLocation;
    }

    public void setFacePhotoLocation(int facePhotoLocation) {
        this.facePhotoLocation = facePhotoLocation;
    }

    public String getNoticeDialogSceneId() {
        return noticeDialogSceneId;
    }

    public String getNoticePlatform(){
        return noticePlatform;
    }

    public void setNoticePlatform(String noticePlatform){
        this.noticePlatform = noticePlatform;
    }

    public void setNoticeDialogSceneId(String noticeDialogSceneId) {
        this.noticeDialogSceneId = noticeDialogSceneId;
    }

    /**
     * Puts appId and appKey in the outer object. The data part gets sdkAccountId,
     * channelAccountId, channelSortId, facePhotoLocation and channelType. serverId, roleId,
     * gameLanguage, gameRegion and the notice fields are not sent with this request.
     */
    public FacePhotoParams generateFacePhotoParams(){
        return new FacePhotoParams(appId, new FacePhotoDataParams(sdkAccountId, channelAccountId, channelSortId, facePhotoLocation, channelType), appKey);
    }

    /**
     * noticeDialogSceneId becomes the data's location and noticePlatform becomes its platform.
     * serverId, roleId, gameRegion and facePhotoLocation are not passed, so the built
     * NoticeDataParams keeps "" for its server, role and region.
     */
    public NoticeParams generateNoticeParams(){
        return new NoticeParams(appId, new NoticeParams.NoticeDataParams(sdkAccountId, channelAccountId, gameLanguage, noticeDialogSceneId, noticePlatform, channelSortId, channelType), appKey);
    }

    public String getChannelAccountId() {
        return channelAccountId;
    }

    public void setChannelAccountId(String channelAccountId) {
        this.channelAccountId = channelAccountId;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }
}
