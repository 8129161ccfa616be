/*
 * Defines the login-method codes used across the SDK and the strings sent to the server for them.
 * The int constants number the login and account screens from 1 to 22. The String constants are
 * upper-case tags for login entry points and agreement-related clicks. getLoginType maps a code to
 * the name the server expects, and getLoginTypeToUpCase gives the upper-case form of that same
 * name.
 */
package com.torrevan.logic.configs;

public class LoginType {
    //phone登录
    public static final int MOBILE_CODE_LOGIN_TYPE = 1;
    //手机号密码登录
    public static final int ACCOUNT_PSD_LOGIN_TYPE = 2;
    //邮箱号密码
    public static final int EMAIL_PSD_LOGIN_TYPE = 3;
    //历史账号登录
    public static final int HISTORY_ACCOUNT_LOGIN_TYPE = 4;
    //自动快速登录
    public static final int AUTO_QUICK_LOGIN_TYPE = 5;
    //微信登录
    public static final int WECHAT_LOGIN_TYPE = 6;
    //qq登陆
    public static final int QQ_LOGIN_TYPE = 7;
    //游客登录
    public static final int TOURIST_LOGIN_TYPE = 8;
    //一键登录
    public static final int ONE_KEY_MOBILE_LOGIN_TYPE = 9;
    //选择其他登录方式
    public static final int SELECT_OTHER_LOGIN_TYPE = 10;
    //手机验证码登录
    public static final int MOBILE_CHECK_CODE_LOGIN_TYPE = 11;
    //手机验证码注册
    public static final int REGISTER_TYPE = 12;
    //通用页面
    public static final int COMMONSTATEVIEW = 13;
    //绑定手机
    public static final int BINDPHONE = 14;
    //谷歌登录
    public static final int GOOGLE_LOGIN_TYPE = 15;
    //facebook登录
    public static final int FACEBOOK_LOGIN_TYPE = 16;
    //huawei登录
    public static final int HUAWEI_LOGIN_TYPE = 17;
    //line登录
    public static final int LINE_LOGIN_TYPE = 18;
    //Twitter登录
    public static final int TWITTER_LOGIN_TYPE = 19;
    //google网络登录
    public static final int GOOGLE_WEB_LOGIN_TYPE = 20;
    //DMM登录
    public static final int DMM_LOGIN_TYPE = 21;
    //谷歌原生登录
    public static final int GOOGLE_CREDENTIAL_TYPE = 22;
    //账号密码登录
    public static final String ACCOUNT_STR = "ACCOUNT";
    /**
     * These tags are separate from getLoginType's results. Some match after upper-casing, such as
     * GOOGLE, FACEBOOK and DMM. Others do not: code 8 upper-cases to "GUEST", which is
     * TOURIST_GUEST rather than TOURIST. Note also that the field ACCOUNT holds "CUSTOMER", while
     * the string "ACCOUNT" lives in ACCOUNT_STR.
     */
    public static final String EMAIL = "EMAIL";
    public static final String MOBILE = "MOBILE";
    public static final String HISTORY = "HISTORY";// 游戏记忆账号登录：表示账号系统一级登录节点，无对应二级节点与之对应，告知服务器这块界面的点击行为
    public static final String WECHAT = "WECHAT";
    public static final String QQ = "QQ";
    public static final String TOURIST = "VISITOR";
    public static final String TOURIST_GUEST = "GUEST";
    public static final String TOURIST_DIALOG = "VISITOR_DIALOG";
    public static final String ONE_KEY = "ONE_KEY";
    public static final String FACEBOOK = "FACEBOOK";
    public static final String LINE = "LINE";
    public static final String GOOGLE = "GOOGLE";
    public static final String HUAWEI = "HUAWEI";
    public static final String TWITTER = "TWITTER";
    public static final String GOOGLE_WEB = "GOOGLE_WEB";
    public static final String DMM = "DMM";
    public static final String GOOGLE_CREDENTIAL = "GOOGLE_CREDENTIAL";
    public static final String WEIBO = "WEIBO";
    //用户记忆方式登录：点击该入口，顺利登录后，用于服务器分析用户记忆入口点击率等的上报行为
    public static final String BACK = "BACK";
    //其他方式登录：表示其他方式登录的一级登录节点，无对应二级节点与之对应,不携带（account，password字段）
    public static final String OTHER = "OTHER";
    //手机号登录：表示手机号登录的一级节点，无对应二级节点与之对应,不带（account，password字段）
    public static final String ACCOUNT = "CUSTOMER";
    public static final String APPLE = "APPLE";
    public static final String ONESTORE = "ONESTORE";
    public static final String CLOSE = "CLOSE";
    public static final String CHECKBOXPRIVACY = "CHECKBOXPRIVACY";
    public static final String USERPRIVACY = "USERPRIVACY";
    public static final String PRIVACYPOLICY = "PRIVACYPOLICY";
    //与服务器约定的用户方式
    public static String getLoginType(int type) {
        // Codes are checked in order and the first match wins. Several codes share a name: 1 and 9
        // both give "phone", 2 and 5 give "account", and 20 and 22 both give "google_credential".
        // Codes without a branch, namely 10 to 14 and any value outside 1 to 22, fall through to
        // "unknow".
        if (type == MOBILE_CODE_LOGIN_TYPE) {
            return "phone";
        } else if (type == ACCOUNT_PSD_LOGIN_TYPE || type == AUTO_QUICK_LOGIN_TYPE) {
            return "account";
        } else if (type == EMAIL_PSD_LOGIN_TYPE) {
            // Unlike most branches, email and history return the upper-case tag constants "EMAIL"
            // and "HISTORY", and QQ returns "QQ". Results are therefore not all lower-case.
            return EMAIL;
        } else if (type == HISTORY_ACCOUNT_LOGIN_TYPE) {
            return HISTORY;
        } else if (type == WECHAT_LOGIN_TYPE) {
            return "wechat";
        } else if (type == QQ_LOGIN_TYPE) {
            return "QQ";
        } else if (type == TOURIST_LOGIN_TYPE) {
            return "guest";
        } else if (type == ONE_KEY_MOBILE_LOGIN_TYPE) {
            return "phone";
        }else if (type == GOOGLE_LOGIN_TYPE) {
            return "google";
        }else if (type == FACEBOOK_LOGIN_TYPE) {
            return "facebook";
        }else if (type == HUAWEI_LOGIN_TYPE) {
            return "huawei";
        }else if (type == TWITTER_LOGIN_TYPE) {
            return "twitter";
        } else if (type == LINE_LOGIN_TYPE) {
            return "line";
        } else if (type == DMM_LOGIN_TYPE) {
            return "dmm";
        } else if (type == GOOGLE_CREDENTIAL_TYPE) {
            return "google_credential";
        } else if (type == GOOGLE_WEB_LOGIN_TYPE) {
            return "google_credential";
        } else {
            return "unknow";
        }
    }

    /**
     * Upper-cases getLoginType's result, so every code gives a non-null string. For example, 21
     * gives "dmm" then "DMM", 20 gives "GOOGLE_CREDENTIAL", and 12 gives "UNKNOW".
     */
    public static String getLoginTypeToUpCase(int type) {
        return getLoginType(type).toUpperCase();
    }
}
