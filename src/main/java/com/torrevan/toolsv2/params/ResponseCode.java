/*
 * Integer result codes for announcement and configuration outcomes: dismissal, timeout, bad input,
 * empty base URLs or notice list, already showing, skips, successful config init, missing face
 * photo and missing patch.
 */
package com.torrevan.toolsv2.params;

public class ResponseCode {
    public static final int DISMISS = 1;
    public static final int REQUEST_TIMEOUT = 2; //超时
    public static final int PARAMS_WRONG = 3; //入参错误
    public static final int EMPTY_LOAD_BASE_URL = 4;
    public static final int EMPTY_SHOW_BASE_URL = 5;
    public static final int REQUEST_FAILED = 6; //请求失败
    public static final int EMPTY_NOTICE_LIST = 7;
    public static final int IS_SHOWING = 8;
    public static final int SKIP = 9;
    public static final int CONFIG_INIT_SUCCESS = 10;
    public static final int EMPTY_FACE_PHOTO = 11;
    public static final int SDK_PATCH_NOT_FOUND = 12;
    public static final int ANNOUNCEMENT_SKIP = 13;//被跳过
}
