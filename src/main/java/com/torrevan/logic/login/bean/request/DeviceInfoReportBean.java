/*
 * Holds one device and app report as plain string fields plus a single simulator flag, each read
 * and written through its own getter and setter. Nothing is checked or derived on the way in, and
 * every field stays null, or false for the flag, until a setter assigns it. A caller fills the
 * fields it knows and can then hand the bean to whatever sends or logs it, with toString giving
 * the full contents as one line.
 */
package com.torrevan.logic.login.bean.request;

public class DeviceInfoReportBean {

    /**
     * The three device identifiers are kept as raw strings with no format check, so an empty
     * string and null are stored as two different values.
     */
    private String imei;
    private String oaid;
    private String androidId;

    /**
     * imsi and adId are grouped with the identifiers above but are also stored exactly as passed.
     */
    private String imsi;
    private String adId;
    private String packageName;
    private String deviceId;   //设备号
    private String packageType;  //广告包类型（独立包、h5包、联运包）
    private String uiType;   //UI类型（竖屏、横屏）
    /**
     * SDK, analysis SDK and app each carry a separate version and build string, and no code here
     * checks that a pair matches.
     */
    private String sdkVersion;
    private String sdkBuild;
    private String sdkAnalysisVersion;
    private String sdkAnalysisBuild;
    private String appVersion;
    private String appBuild;
    private String osVersion;
    private String deviceModel;
    private String userAgent;   //用户代理
    /**
     * The accessors are isSimulator and setSimulator, so a tool that reads accessors sees a
     * property named simulator, while a tool that reads fields sees isSimulator.
     */
    private boolean isSimulator;  //是否模拟器环境

    /**
     * Declared after the flag but also printed last in toString, so the output order follows the
     * declaration order.
     */
    private String firebaseId;
    private String appsflyerId;

    public String getAdId() {
        return adId;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getAppBuild() {
        return appBuild;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppsflyerId() {
        return appsflyerId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getFirebaseId() {
        return firebaseId;
    }

    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
    }

    public String getOaid() {
        return oaid;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPackageType() {
        return packageType;
    }

    public String getSdkAnalysisBuild() {
        return sdkAnalysisBuild;
    }

    public String getSdkAnalysisVersion() {
        return sdkAnalysisVersion;
    }

    public String getSdkBuild() {
        return sdkBuild;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getUiType() {
        return uiType;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public boolean isSimulator() {
        return isSimulator;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setAppBuild(String appBuild) {
        this.appBuild = appBuild;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppsflyerId(String appsflyerId) {
        this.appsflyerId = appsflyerId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setFirebaseId(String firebaseId) {
        this.firebaseId = firebaseId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public void setSdkAnalysisBuild(String sdkAnalysisBuild) {
        this.sdkAnalysisBuild = sdkAnalysisBuild;
    }

    public void setSdkAnalysisVersion(String sdkAnalysisVersion) {
        this.sdkAnalysisVersion = sdkAnalysisVersion;
    }

    public void setSdkBuild(String sdkBuild) {
        this.sdkBuild = sdkBuild;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setSimulator(boolean simulator) {
        isSimulator = simulator;
    }

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * Prints every field in declaration order, and unset strings come out quoted, for example
     * imei='null', while the boolean is printed unquoted as true or false.
     */
    @Override
    public String toString() {
        return "DeviceInfoReportBean{" +
                "imei='" + imei + '\'' +
                ", oaid='" + oaid + '\'' +
                ", androidId='" + androidId + '\'' +
                ", imsi='" + imsi + '\'' +
                ", adId='" + adId + '\'' +
                ", packageName='" + packageName + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", packageType='" + packageType + '\'' +
                ", uiType='" + uiType + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", sdkBuild='" + sdkBuild + '\'' +
                ", sdkAnalysisVersion='" + sdkAnalysisVersion + '\'' +
                ", sdkAnalysisBuild='" + sdkAnalysisBuild + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", appBuild='" + appBuild + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", userAgent='" + userAgent + '\'' +
                ", isSimulator=" + isSimulator +
                ", firebaseId='" + firebaseId + '\'' +
                ", appsflyerId='" + appsflyerId + '\'' +
                '}';
    }
}
