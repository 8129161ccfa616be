/*
 * A process-wide eager singleton holding the most recent session, account, role, server,
 * channel-user and phone values. Each setter simply overwrites its field with no checks, so the
 * last caller wins. Only the role and server fields have getters.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

/**
 * 平台活动使用的公共参数，保存最近一次事件带来的账号、角色和区服
 */
public class CommonData {
    /**
     * Created at class load; the private constructor keeps this the only instance.
     */
    private static final CommonData COMMON_DATA = new CommonData();

    private String sessionId;
    private String userId;
    private String account;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String channelUserId;
    private String phone;

    private CommonData() {
    }

    public static CommonData getCommonData() {
        return COMMON_DATA;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Getters return null until the matching setter runs. Nothing resets the fields, so values
     * persist until they are overwritten.
     */
    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
