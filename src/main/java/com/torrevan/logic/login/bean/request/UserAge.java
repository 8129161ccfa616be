/*
 * Filled through setters only: birthday, role id and server id each stay null until set, and
 * nothing here reads them back.
 */
package com.torrevan.logic.login.bean.request;

/**
 * The player's birth month ("yyyy-MM", empty when not asked yet) for the role that pays.
 */
public class UserAge {
    private String birthday;
    private String roleId;
    private String serverId;

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
}
