/*
 * Request body for Twitter login that carries one token in a nested object created with the bean.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

/**
 * Twitter登录参数
 */
public class TwitterLoginBean extends MRequestBase {

    private final TwitterAccountParams twitterAccountParams = new TwitterAccountParams();

    public TwitterLoginBean(String token) {
        twitterAccountParams.token = token;
    }

    public static class TwitterAccountParams {
        private String token;
    }
}
