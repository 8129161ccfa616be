/*
 * Request body carrying a DMM token in a nested object that exists from construction, so it is
 * never null.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

/**
 * DMM登录参数
 */
public class DmmLoginBean extends MRequestBase {

    private final DmmAccountParams dmmAccountParams = new DmmAccountParams();

    public DmmLoginBean(String token) {
        dmmAccountParams.token = token;
    }

    public static class DmmAccountParams {
        private String token;
    }
}
