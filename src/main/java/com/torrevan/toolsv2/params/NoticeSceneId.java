/*
 * String codes that name the scene in which a notice is shown, such as before or after SDK or
 * account login, maintenance, questionnaire and panel alerts.
 */
package com.torrevan.toolsv2.params;

public class NoticeSceneId {
    public static final String BEFORE_SDK_LOGIN = "1";//sdk登录前
    public static final String AFTER_SDK_LOGIN = "2";//sdk登录后
    public static final String BEFORE_ACCOUNT_LOGIN = "6";
    public static final String AFTER_ACCOUNT_LOGIN = "13";
    public static final String SYSTEM_MAINTENANCE_ANNOUNCEMENT = "12";
    public static final String FIXED_NOTICE = "10";
    public static final String QUESTIONNAIRE = "20";
    public static final String PANEL_ALERT= "21";
}
