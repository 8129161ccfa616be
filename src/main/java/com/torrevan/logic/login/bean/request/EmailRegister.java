/*
 * Builds the request body for registering with an email address: an inner bean carries the email,
 * the verification code and the subscription flag, and a second inner bean carries the password.
 * Both are passed in through the constructor, and the outer object, a MRequestBase subclass, holds
 * them side by side.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

/**
 * 邮箱注册参数
 */
public class EmailRegister extends MRequestBase {


    /**
     * The field is named emailAccountParams but its accessors are named EmailRegisterBean, so the
     * key differs depending on whether a serializer reads fields or accessors.
     */
    private EmailRegisterBean emailAccountParams;
    private CustomerAccountParams customerAccountParams;



    /**
     * Stores both references as given, with no null check, so either part can be missing from the
     * request.
     */
    public EmailRegister(EmailRegisterBean emailRegisterBean, CustomerAccountParams customerAccountParams) {
        this.emailAccountParams = emailRegisterBean;
        this.customerAccountParams = customerAccountParams;
    }

    public CustomerAccountParams getCustomerAccountParams() {
        return customerAccountParams;
    }

    public EmailRegisterBean getEmailRegisterBean() {
        return emailAccountParams;
    }

    public void setCustomerAccountParams(CustomerAccountParams customerAccountParams) {
        this.customerAccountParams = customerAccountParams;
    }

    public void setEmailRegisterBean(EmailRegisterBean emailRegisterBean) {
        this.emailAccountParams = emailRegisterBean;
    }

    public static class EmailRegisterBean{
        private String email;
        private String verifyCode;
        /**
         * An int rather than a boolean, so any value the caller passes is stored as is.
         */
        private int emailPush;   //是否订阅邮箱

        public EmailRegisterBean(String email, String verifyCode, int emailPush) {
            this.email = email;
            this.verifyCode = verifyCode;
            this.emailPush = emailPush;
        }

        public String getEmail() {
            return email;
        }

        public int getEmailPush() {
            return emailPush;
        }

        public String getVerifyCode() {
            return verifyCode;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setEmailPush(int emailPush) {
            this.emailPush = emailPush;
        }

        public void setVerifyCode(String verifyCode) {
            this.verifyCode = verifyCode;
        }
    }

    /**
     * Holds the password string exactly as the caller passed it, with no transformation here.
     */
    public static class CustomerAccountParams{
        private String password;

        public CustomerAccountParams(String password) {
            this.password = password;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }

}
