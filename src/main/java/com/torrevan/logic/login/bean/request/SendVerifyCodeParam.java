/*
 * Request parameters for sending a verification code: a business type string and an email address,
 * carried on a MRequestBase subclass through plain getters and setters.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

/**
 * 发送验证码请求参数
 */
public class SendVerifyCodeParam extends MRequestBase {


    /**
     * 业务类型
     */
    private String smsType;

    /**
     * 邮箱
     */
    private String email;

    public String getEmail() {
        return email;
    }

    public String getSmsType() {
        return smsType;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setSmsType(String smsType) {
        this.smsType = smsType;
    }

    /**
     * Prints both fields, and an unset one shows as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "SendVerifyCodeParam{" +
                "smsType='" + smsType + '\'' +
                ", email='" + email + '\'' +
                '}';
    }
}
