/*
 * Holds an app id, an app key and a data object, all non-null by default. The full constructor
 * stores whatever it is given, null included.
 */
package com.torrevan.toolsv2.params;

/**
 * 拍脸图参数
 */

public class FacePhotoParams {

    /**
     * 项目id
     */
    private String appId = "";

    private FacePhotoDataParams data = new FacePhotoDataParams();

    /**
     * Has no getter, unlike the other two fields.
     */
    private String appKey = "";

    public FacePhotoParams() {
    }

    public FacePhotoParams(String appId, FacePhotoDataParams data, String appKey) {
        this.appId = appId;
        this.data = data;
        this.appKey = appKey;
    }

    public String getAppId() {
        return appId;
    }

    public FacePhotoDataParams getData() {
        return data;
    }
}
