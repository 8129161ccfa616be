/*
 * Carries a successful login back to the game: the user id as a number and as a string, the token
 * with its signature, the login time and a new-user flag. Every field has a getter and a setter.
 */
package com.torrevan.logic.login.bean.response;

/**
 * 登录成功返回给游戏的信息
 */
public class LoginResult {
    /**
     * Public, unlike the other fields, so it can be written without setUserId. userId and userID
     * are separate fields, and nothing here keeps them in step.
     */
    public long userId;   //用户id
    private String userID;   //用户id（字符串）
    private String token;  //token
    private String sign;  //签名
    private long timestamp;    //登录时间
    private boolean newProductUser; //是否新用户

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isNewProductUser() {
        return newProductUser;
    }

    public void setNewProductUser(boolean newProductUser) {
        this.newProductUser = newProductUser;
    }
}
