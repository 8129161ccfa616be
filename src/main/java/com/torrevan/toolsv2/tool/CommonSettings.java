/*
 * Holds process-wide settings in one lazily created instance: the request base URL, whether
 * logging is on, and the log tag. LogTool reads the log switch and tag on every call, and
 * ParamsTool.getBaseUrl reads the URL, so these setters should run before those helpers are used.
 * The nested enums map named choices to a base URL or to integer switch codes.
 */
package com.torrevan.toolsv2.tool;

public class CommonSettings {
    private static CommonSettings instance = null;// 单例对象
    /**
     * Starts empty, so getBaseUrl returns "" until one of the setBaseUrl overloads runs.
     */
    private String baseUrl = "";
    private Boolean showLog = false;
    private String tag = "";

    public static CommonSettings getInstance() {
        if (instance == null) {
            instance = new CommonSettings();
        }
        return instance;
    }

    public String getBaseUrl() {
        return this.baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
    /**
     * Copies the enum's URL string; later calls to either overload replace it.
     */
    public void setBaseUrl(BaseUrlType baseUrlType) {
        this.baseUrl = baseUrlType.getBaseUrl();
    }

    public void setShowLog(Boolean showLog) {
        this.showLog = showLog;
    }

    public boolean getShowLog() {
        return this.showLog;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
    public String getTag() {
        return this.tag;
    }

    /**
     * Base URL presets; setBaseUrl(BaseUrlType) stores the chosen preset's string.
     */
    public enum BaseUrlType {
        PRE("https://sdkapi.example"),
        ONLINE("https://sdkapi.example"),
        ONLINE_HW("https://sdktest.example");

        private String baseUrl;

        BaseUrlType(String baseUrl) {
            this.baseUrl = baseUrl;
        }

        public String getBaseUrl() {
            return baseUrl;
        }
    }

    /**
     * Integer codes for hiding (0) or showing (1) a notice.
     */
    public enum NoticeSwitchType {
        CLOSE(0), // 关闭/隐藏
        OPEN(1); // 开启/展示
        private final int type;

        NoticeSwitchType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Integer codes 0 to 2 for the face-photo check; only OPEN_UNSKIPPABLE forces the photo and
     * recognition step.
     */
    public enum FacePhotoSwitchType {
        CLOSE(0), // 关闭/隐藏,不进行face检测
        OPEN(1), // 开启/展示，进行face检测
        OPEN_UNSKIPPABLE(2); // 开启/展示，强制执行拍照+人脸识别的检测

        private final int type;

        FacePhotoSwitchType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
