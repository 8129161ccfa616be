/*
 * Request body for Line login: the access token alone, stored by the constructor in a nested
 * object.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

/**
 * Line登录参数
 */
public class LineLoginBean extends MRequestBase {

    private final LineAccountParams lineAccountParams = new LineAccountParams();

    public LineLoginBean(String accessToken) {
        lineAccountParams.accessToken = accessToken;
    }

    public static class LineAccountParams {
        private String accessToken;
    }
}
