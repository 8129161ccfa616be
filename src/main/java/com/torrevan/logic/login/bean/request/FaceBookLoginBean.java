/*
 * Request body for Facebook login: the user id and access token go into a nested object created
 * with the bean, so it is never null.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

/**
 * Facebook登录参数
 */
public class FaceBookLoginBean extends MRequestBase {

    private final FacebookAccountParams facebookAccountParams = new FacebookAccountParams();

    public FaceBookLoginBean(String userId, String accessToken) {
        facebookAccountParams.userId = userId;
        facebookAccountParams.accessToken = accessToken;
    }

    public static class FacebookAccountParams {
        private String userId;
        private String accessToken;
    }
}
