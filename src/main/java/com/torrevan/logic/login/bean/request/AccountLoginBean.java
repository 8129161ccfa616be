/*
 * Request body for account and password login or sign-up: MRequestBase's fields plus one nested
 * object holding the credentials, set only through the constructors and never read back here.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

/**
 * 账号密码登录/注册参数
 */
public class AccountLoginBean extends MRequestBase {

    private CustomerAccountParams customerAccountParams;

    public AccountLoginBean(CustomerAccountParams customerAccountParams) {
        this.customerAccountParams = customerAccountParams;
    }

    public static class CustomerAccountParams {
        private String account;
        private String password;

        public CustomerAccountParams(String account, String password) {
            this.account = account;
            this.password = password;
        }
    }
}
