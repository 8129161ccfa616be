/*
 * Request body for Huawei login: an id token and an access token, both written once by the
 * constructor into a nested object that always exists.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

/**
 * 华为登录参数
 */
public class HuaweiLoginBean extends MRequestBase {

    private final HuaweiAccountParams huaweiAccountParams = new HuaweiAccountParams();

    public HuaweiLoginBean(String idToken, String accessToken) {
        huaweiAccountParams.idToken = idToken;
        huaweiAccountParams.accessToken = accessToken;
    }

    public static class HuaweiAccountParams {
        private String idToken;
        private String accessToken;
    }
}
