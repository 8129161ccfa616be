package com.torrevan.toolsv2.params;

/**
 * 拍脸图展示时期
 */

public class FacePhotoLocation {

    /**
     * sdk登陆之前
     */
    public static final int BEFORE_SDK_LOGIN = 0;
    /**
     * sdk登陆之后
     */
    public static final int AFTER_SDK_LOGIN = 1;
    /**
     * 进入游戏后
     */
    public static final int AFTER_ENTER_GAME = 2;

}
