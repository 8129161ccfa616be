/*
 * Request body for tourist login: MRequestBase's fields plus the visitor params, passed in
 * ready-made so the caller picks a stored id or a new tourist.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

/**
 * 游客登录参数
 */
public class TouristLogin extends MRequestBase {

    private VisitorAccountParamsBean visitorAccountParams;

    public TouristLogin(VisitorAccountParamsBean visitorAccountParams) {
        this.visitorAccountParams = visitorAccountParams;
    }

    public static class VisitorAccountParamsBean {
        /**
         * 游客ID: the stored tourist's user id, or "" for a new tourist.
         */
        private String uuid;

        public VisitorAccountParamsBean(String uuid) {
            this.uuid = uuid;
        }
    }
}
