/*
 * Request body for the web Google sign-in: only the id token, held in a nested object created
 * together with the bean.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

/**
 * GoogleWeb登录参数
 */
public class GoogleWebLoginBean extends MRequestBase {

    private final GoogleWebAccountParams googleWebAccountParams = new GoogleWebAccountParams();

    public GoogleWebLoginBean(String idToken) {
        googleWebAccountParams.idToken = idToken;
    }

    public static class GoogleWebAccountParams {
        private String idToken;
    }
}
