/*
 * Wraps a single ID token in a nested parameter object to form a MRequestBase request for logging
 * in through Google CredentialManager.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

/**
 * Google CredentialManager登录参数
 */
public class GoogleCredentialManagerLoginBean extends MRequestBase {


    /**
     * Final and created with each instance, and the nested constructor is private, so the token
     * can only be set by this class's constructor.
     */
    private final GoogleCredentialAccountParams googleCredentialAccountParams = new GoogleCredentialAccountParams();


    public GoogleCredentialManagerLoginBean(String idToken) {
        googleCredentialAccountParams.setIdToken(idToken);
    }

    public static class GoogleCredentialAccountParams {
        private String idToken;

        private GoogleCredentialAccountParams() {}

        public void setIdToken(String idToken) {
            this.idToken = idToken;
        }
    }
}
