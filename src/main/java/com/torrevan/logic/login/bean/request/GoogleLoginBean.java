/*
 * Request body for Google login with the id token kept in a nested object created with the bean.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

/**
 * Google登录参数
 */
public class GoogleLoginBean extends MRequestBase {

    private final GoogleAccountParams googleAccountParams = new GoogleAccountParams();

    public GoogleLoginBean(String idToken) {
        googleAccountParams.idToken = idToken;
    }

    public static class GoogleAccountParams {
        private String idToken;
    }
}
