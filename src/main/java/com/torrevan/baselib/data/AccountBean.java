/*
 * Plain mutable holder of one stored account's id, name, token and login type.
 */
package com.torrevan.baselib.data;

/**
 * A stored login account as AccountHelper gives it out.
 */
public class AccountBean {
    public long mUserId;
    public String mUserName;
    public String mUserToken;
    public int mLoginType;
}
