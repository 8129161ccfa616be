/*
 * Constant event names forwarded to third-party plugins; the class holds no behavior.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

/**
 * 允许转发给三方统计插件的事件名。Point.getConfigActionName 读取这里每个静态字段的值，
 * 所以这里只能放事件名常量。
 */
public class ActionEvent {
    /**
     * The string values are what gets matched, so renaming a field is harmless, but editing a
     * string changes which events pass. Any new static field here also becomes an allowed name.
     */
    public static final String SDK_REGISTER = "sdk_register";
    public static final String SDK_LOGIN = "sdk_login";
    public static final String SDK_INITIATED_CHECKOUT = "sdk_initiated_checkout";
    public static final String SDK_INITIATED_SUCCESS = "sdk_initiated_success";
    public static final String PRE_INITIATED_CHECKOUT = "pre_initiated_checkout";
    public static final String CREATE_NEW_ROLE = "create_new_role";
    public static final String ENTER_GAME = "enter_game";
    public static final String CLIENT_DELIVERY = "client_delivery";
    public static final String TUTORIAL_BEGIN = "tutorial_begin";
    public static final String TUTORIAL_COMPLETION = "tutorial_completion";
    public static final String TRIGGER_LEVELUP = "trigger_levelup";
    public static final String PASS_DUNGEON = "pass_dungeon";
    public static final String OPEN_GAME = "open_game";
}
