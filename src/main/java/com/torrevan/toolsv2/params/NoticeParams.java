/*
 * Request for the web announcement: appId and appKey wrap a nested NoticeDataParams. Setters
 * return this so a request can be built in one chained expression, such as new
 * NoticeParams().setAppId(id).setAppKey(key).setData(d). AnnouncementParams.generateNoticeParams
 * fills every part through the three-argument constructor.
 */
package com.torrevan.toolsv2.params;

/**
 * 网页版公告参数
 */

public class NoticeParams {

    /**
     * 项目id
     */
    private String appId = "";

    /**
     * Starts as an empty NoticeDataParams, so getData is non-null unless a constructor or setData
     * is given null.
     */
    private NoticeDataParams data = new NoticeDataParams();

    private String appKey = "";

    // 渠道类型
    private String channelType;



    public NoticeParams() {
    }

    public NoticeParams(String appId, NoticeDataParams data, String appKey) {
        this.appId = appId;
        this.data = data;
        this.appKey = appKey;
    }

    /**
     * appKey keeps its "" default with this constructor.
     */
    public NoticeParams(String appId, NoticeDataParams data) {
        this.appId = appId;
        this.data = data;
    }

    /**
     * Returning this is what allows the setters to be chained one after another.
     */
    public NoticeParams setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public NoticeParams setData(NoticeDataParams data) {
        this.data = data;
        return this;
    }

    public NoticeParams setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public String getAppId() {
        return appId;
    }


    public NoticeDataParams getData() {
        return data;
    }


    public String getAppKey() {
        return appKey;
    }

    /**
     * Per-user and per-game data carried inside a notice request. Its setters also return this,
     * except setChannelUserId and setChannelType, which return void and so cannot be chained.
     */
    public static class NoticeDataParams{

        /**
         * 统一登录用户id
         */
        private String sdkAccountId = "";

        /**
         * server_id
         */
        private String serverId = "";

        /**
         * 游戏角色id
         */
        private String roleId = "";

        /**
         * 游戏语言
         */
        private String gameLanguage = "";

        /**
         * 游戏区服
         */
        private String gameRegion = "";

        /**
         * 弹出场景id
         */
        private String location = "";
        /**
         * 游戏平台, 1=IOS, 2=Android, 3=游戏平台PC, 4=全平台
         */
        private String platform = "";

        /**
         * 渠道ID
         */
        private String channelSortId = "";

        /**
         * 渠道类型
         */
        private String channelType;

        /**
         * 渠道sdk用户ID
         */
        private String channelUserId="";

        public NoticeDataParams() {
        }

        /**
         * Takes channelUserId second, though it is stored last; serverId, roleId and gameRegion
         * are not parameters and keep "".
         */
        public NoticeDataParams(String sdkAccountId, String channelUserId, String gameLanguage, String location, String platform,String channelSortId, String channelType) {
            this.sdkAccountId = sdkAccountId;
            this.gameLanguage = gameLanguage;
            this.location = location;
            this.platform = platform;
            this.channelSortId = channelSortId;
            this.channelType = channelType;
            this.channelUserId = channelUserId;
        }

        public NoticeDataParams setSdkAccountId(String sdkAccountId) {
            this.sdkAccountId = sdkAccountId;
            return this;
        }

        public NoticeDataParams setServerId(String serverId) {
            this.serverId = serverId;
            return this;
        }

        public NoticeDataParams setRoleId(String roleId) {
            this.roleId = roleId;
            return this;
        }

        public NoticeDataParams setGameLanguage(String gameLanguage) {
            this.gameLanguage = gameLanguage;
            return this;
        }

        public NoticeDataParams setGameRegion(String gameRegion) {
            this.gameRegion = gameRegion;
            return this;
        }

        /**
         * Holds the popup scene id, which generateNoticeParams copies from noticeDialogSceneId.
         */
        public NoticeDataParams setLocation(String location) {
            this.location = location;
            return this;
        }

        public NoticeDataParams setPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        public NoticeDataParams setChannelSortId(String channelSortId) {
            this.channelSortId = channelSortId;
            return this;
        }

        public String getSdkAccountId() {
            return sdkAccountId;
        }

        public String getServerId() {
            return serverId;
        }

        public String getRoleId() {
            return roleId;
        }

        public String getGameLanguage() {
            return gameLanguage;
        }

        public String getGameRegion() {
            return gameRegion;
        }

        public String getLocation() {
            return location;
        }

        public String getPlatform() {
            return platform;
        }

        public String getChannelSortId() {
            return channelSortId;
        }

        public String getChannelUserId() {
            return channelUserId;
        }
        
        public void setChannelUserId(String channelUserId){
        	this.channelUserId = channelUserId;
        }

        public String getChannelType() {
            return channelType;
        }

        public void setChannelType(String channelType) {
            this.channelType = channelType;
        }
    }
}
