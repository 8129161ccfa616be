/*
 * Holds one saved login history entry. The constructor fixes the account, token, time and user id,
 * and id, loginType and the delete flag can still change afterwards. getTimeFormat turns the
 * stored timestamp into a day-only string for display.
 */
package com.torrevan.logic.login.bean.response;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 登陆历史记录数据bean
 */
public class HistoryBean {
    /**
     * Not set by the constructor, so it stays 0 until setId is called.
     */
    private int id;
    private final String  account;//账号
    private final String  token; //token
    private boolean isDelete; //是否删除
    private final Timestamp time;//登录时间
    private int loginType;    //登录类型
    private final long userId;

    /**
     * Stores the timestamp reference as given, and a null time is only detected later when
     * getTimeFormat dereferences it.
     */
    public HistoryBean(String account, long userId, String token,int loginType,boolean isDelete,Timestamp time) {
        this.account = account;
        this.token = token;
        this.isDelete = isDelete;
        this.time = time;
        this.loginType = loginType;
        this.userId = userId;
    }

    public String getAccount() {
        return account;
    }

    public int getId() {
        return id;
    }

    public int getLoginType() {
        return loginType;
    }

    public Timestamp getTime() {
        return time;
    }

    /**
     * Builds a new formatter on each call, with the yyyy-MM-dd pattern, the default locale and the
     * default time zone, so the time of day is dropped and the shown day depends on the device's
     * zone. A null time throws NullPointerException.
     */
    public String getTimeFormat() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(new Date(time.getTime()));
    }

    public String getToken() {
        return token;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    /**
     * Includes the token and the raw Timestamp, not the day-only form from getTimeFormat.
     */
    @Override
    public String toString() {
        return "HistoryBean{" +
                "id=" + id +
                ", account='" + account + '\'' +
                ", token='" + token + '\'' +
                ", isDelete=" + isDelete +
                ", time=" + time +
                ", loginType=" + loginType +
                ", userId=" + userId +
                '}';
    }
}
