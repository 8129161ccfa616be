/*
 * Floating-ball config read from a response: the ball icon, the main page URL and a list of buoy
 * entries, exposed through getters only.
 */
package com.torrevan.logic.login.bean.response;

import java.util.List;

/**
 * 悬浮球配置
 */
public class BuoyConfigsBean {
    private String mainIcon;   //悬浮球icon地址
    private String mainUrl;    //浮标主界面地址
    /**
     * Returned as is, so a missing list is null and callers must check it.
     */
    private List<BuoysBean> buoys;

    public String getMainIcon() {
        return mainIcon;
    }

    public String getMainUrl() {
        return mainUrl;
    }

    public List<BuoysBean> getBuoys() {
        return buoys;
    }

    public static class BuoysBean {
        /**
         * Boxed types: a missing key reads as null, which the callers turn into 0 or "no hot tip".
         */
        private Integer type;
        private Integer msgId;
        private Boolean hotTip;   //是否有红点提示

        public Integer getType() {
            return type;
        }

        public Integer getMsgId() {
            return msgId;
        }

        public Boolean getHotTip() {
            return hotTip;
        }
    }
}
