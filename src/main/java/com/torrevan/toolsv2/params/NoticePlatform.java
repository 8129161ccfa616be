/*
 * String platform codes matching the values documented for the notice platform fields.
 */
package com.torrevan.toolsv2.params;

/**
 * 公告所属平台
 */

public class NoticePlatform {

    public static final String IOS = "1";

    public static final String ANDROID = "2";

    public static final String PC = "3";

    public static final String ALL = "4";

}
