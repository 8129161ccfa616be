/*
 * Holds the data returned by an account and password login: contact details, a signature, a user
 * id and token, plus three account-state flags. Each field is read and written through its own
 * getter and setter, with no checks or derived values. Numeric fields read as 0 and flags read as
 * false until a setter assigns them, so an absent value cannot be told apart from a real zero or
 * false.
 */
package com.torrevan.logic.login.bean.response;

/**
 * 账号密码登录返回的信息
 */

public class AccountPsdLoginBean {
    private String email;   //邮箱
    /**
     * Stored as a raw long with no unit or conversion applied in this class.
     */
    private long loginTime;    //登录时间
    private String mobile; // 手机号
    private String sign;  //签名
    /**
     * A long id, which reads as 0 until a value is set.
     */
    private long userId;   //用户id
    private String userToken;  //token
    /**
     * These three flags are independent booleans, and nothing here enforces any combination of
     * them.
     */
    private boolean guestNeedLoginBind;  //游客是否需要绑定完整账号
    private boolean newProductUser; //与本产品无关联说明此用户是新用户
    private boolean refundUser;  //是否是退款用户

    public String getEmail() {
        return email;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSign() {
        return sign;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserToken() {
        return userToken;
    }

    public boolean isGuestNeedLoginBind() {
        return guestNeedLoginBind;
    }

    public boolean isNewProductUser() {
        return newProductUser;
    }

    public boolean isRefundUser() {
        return refundUser;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGuestNeedLoginBind(boolean guestNeedLoginBind) {
        this.guestNeedLoginBind = guestNeedLoginBind;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNewProductUser(boolean newProductUser) {
        this.newProductUser = newProductUser;
    }

    public void setRefundUser(boolean refundUser) {
        this.refundUser = refundUser;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}
