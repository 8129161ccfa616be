/*
 * Read-only holder for the live entry's switch value and stream address. Neither field has a
 * setter, so both keep the values they were filled with.
 */
package com.torrevan.logic.login.bean.response;

/**
 * 直播入口信息
 */
public class LiveData {
    private int switched;   //1 为开启
    private String url;     //直播地址

    public int getSwitched() {
        return switched;
    }

    public String getUrl() {
        return url;
    }
}
