/*
 * Request body for a red dot click: MRequestBase's fields plus an int type, 0 until set.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

/**
 * 红点点击上报参数
 */
public class UserClickParamBean extends MRequestBase {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
