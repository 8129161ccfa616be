/*
 * Holds a tree of configuration values grouped by concern: login methods with per-provider
 * settings, real-name and play-time rules, payment, server environment, data reporting, UI
 * switches and links, and third-party settings, plus a device id, a unique app id and a secret-key
 * string at the top level. Every class is a plain mutable holder where each field is read and
 * written only through its own getter and setter, with no validation, copying or derived state.
 * The top-level object holds one reference per group, and the login group in turn holds references
 * to the per-provider holders, so a caller walks from getLoginMethodConfig() down to, say,
 * getQqConfig(). Any part never set keeps its Java default: null for objects and strings, false
 * for booleans and 0 for ints, apart from two email switches in the UI group that start true.
 */
package com.torrevan.logic.login.bean.response;

/**
 * Top-level holder whose group fields all start null, so reading a deep value such as
 * getLoginMethodConfig().getQqConfig().getAppId() needs a null check at each step; nothing in this
 * class creates the nested objects.
 */
public class SdkInitReposeBean {

    /**
     * Plain string returned exactly as set; the class never generates or alters it.
     */
    private String deviceId;
    private LoginMethodConfigBean loginMethodConfig;
    private RealNameConfigBean realNameConfig;
    private PayConfig payConfig;
    private ServerEnvironmentConfigBean serverEnvironmentConfig;
    private DataReportConfig dataReportConfig;
    private UiConfigBean uiConfig;
    private ThirdPartySdkConfigBean thirdPartySdkConfig;
    /**
     * Stored and returned as a raw String; no encoding, decoding or masking happens anywhere in
     * this class.
     */
    private String ebuTokenSecretKey;
    private String uniqueAppId;

    /**
     * Getters and setters here are declared in a different order from the fields, which has no
     * effect on behaviour; each pair touches only its own field.
     */
    public DataReportConfig getDataReportConfig() {
        return dataReportConfig;
    }

    public void setDataReportConfig(DataReportConfig dataReportConfig) {
        this.dataReportConfig = dataReportConfig;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public LoginMethodConfigBean getLoginMethodConfig() {
        return loginMethodConfig;
    }

    public void setLoginMethodConfig(LoginMethodConfigBean loginMethodConfig) {
        this.loginMethodConfig = loginMethodConfig;
    }

    public RealNameConfigBean getRealNameConfig() {
        return realNameConfig;
    }

    public void setRealNameConfig(RealNameConfigBean realNameConfig) {
        this.realNameConfig = realNameConfig;
    }

    public PayConfig getPayConfig() {
        return payConfig;
    }

    public void setPayConfig(PayConfig payConfig) {
        this.payConfig = payConfig;
    }

    /**
     * The accessor pair is named after the type rather than the field, so tools that derive
     * properties from getters and setters see "serverEnvironmentConfigBean" while tools that read
     * fields see "serverEnvironmentConfig"; renaming either side changes which name binds.
     */
    public ServerEnvironmentConfigBean getServerEnvironmentConfigBean() {
        return serverEnvironmentConfig;
    }

    /**
     * Writes the field serverEnvironmentConfig even though the parameter carries the longer name.
     */
    public void setServerEnvironmentConfigBean(ServerEnvironmentConfigBean serverEnvironmentConfigBean) {
        this.serverEnvironmentConfig = serverEnvironmentConfigBean;
    }

    public UiConfigBean getUiConfig() {
        return uiConfig;
    }

    public void setUiConfig(UiConfigBean uiConfig) {
        this.uiConfig = uiConfig;
    }

    public ThirdPartySdkConfigBean getThirdPartySdkConfig() {
        return thirdPartySdkConfig;
    }

    public void setThirdPartySdkConfig(ThirdPartySdkConfigBean thirdPartySdkConfig) {
        this.thirdPartySdkConfig = thirdPartySdkConfig;
    }

    public String getEbuTokenSecretKey() {
        return ebuTokenSecretKey;
    }

    public void setEbuTokenSecretKey(String ebuTokenSecretKey) {
        this.ebuTokenSecretKey = ebuTokenSecretKey;
    }

    public String getUniqueAppId() {
        return uniqueAppId;
    }

    public void setUniqueAppId(String uniqueAppId) {
        this.uniqueAppId = uniqueAppId;
    }

    /**
     * Static nested group; the QQ, WeChat and one-key holders are declared inside it, while the
     * Twitter, Line, GoogleWeb and GoogleCredential holders it references are declared on the
     * outer class, so outside code qualifies the two sets differently.
     */
    public static class LoginMethodConfigBean {

        /**
         * Boolean switches in this group default to false, so each feature reads as off until its
         * setter is called with true.
         */
        private boolean customerOpen;
        /**
         * Both method fields are free-form strings; nothing here parses loginMethods or checks
         * that mainLoginMethod appears in it, so any string, empty or null, is kept as given.
         */
        private String loginMethods;
        private String mainLoginMethod;
        private boolean silentLoginSwitch;
        private QqConfigBean qqConfig;
        private WechatConfigBean wechatConfig;
        private OneKeyConfigBean oneKeyConfig;
        private TwitterConfig twitterConfig;
        private LineConfig lineConfig;
        private GoogleWebConfig googleWebConfig;
        /**
         * The matching retrieve-password link lives in UiConfigBean, so this flag and that URL are
         * set separately and nothing here keeps them in step.
         */
        private boolean openRetrievePassword;
        private GoogleCredentialConfig googleCredentialConfig;

        public GoogleCredentialConfig getGoogleCredentialConfig() {
            return googleCredentialConfig;
        }

        public void setGoogleCredentialConfig(GoogleCredentialConfig googleCredentialConfig) {
            this.googleCredentialConfig = googleCredentialConfig;
        }

        public boolean isOpenRetrievePassword() {
            return openRetrievePassword;
        }

        public void setOpenRetrievePassword(boolean openRetrievePassword) {
            this.openRetrievePassword = openRetrievePassword;
        }

        public GoogleWebConfig getGoogleWebConfig() {
            return googleWebConfig;
        }

        public void setGoogleWebConfig(GoogleWebConfig googleWebConfig) {
            this.googleWebConfig = googleWebConfig;
        }

        public boolean isCustomerOpen() {
            return customerOpen;
        }

        public void setCustomerOpen(boolean customerOpen) {
            this.customerOpen = customerOpen;
        }

        public String getLoginMethods() {
            return loginMethods;
        }

        public void setLoginMethods(String loginMethods) {
            this.loginMethods = loginMethods;
        }

        public String getMainLoginMethod() {
            return mainLoginMethod;
        }

        public void setMainLoginMethod(String mainLoginMethod) {
            this.mainLoginMethod = mainLoginMethod;
        }

        public boolean isSilentLoginSwitch() {
            return silentLoginSwitch;
        }

        public void setSilentLoginSwitch(boolean silentLoginSwitch) {
            this.silentLoginSwitch = silentLoginSwitch;
        }

        public QqConfigBean getQqConfig() {
            return qqConfig;
        }

        public void setQqConfig(QqConfigBean qqConfig) {
            this.qqConfig = qqConfig;
        }

        public WechatConfigBean getWechatConfig() {
            return wechatConfig;
        }

        public void setWechatConfig(WechatConfigBean wechatConfig) {
            this.wechatConfig = wechatConfig;
        }

        public OneKeyConfigBean getOneKeyConfig() {
            return oneKeyConfig;
        }

        public void setOneKeyConfig(OneKeyConfigBean oneKeyConfig) {
            this.oneKeyConfig = oneKeyConfig;
        }

        public TwitterConfig getTwitterConfig() {
            return twitterConfig;
        }

        public void setTwitterConfig(TwitterConfig twitterConfig) {
            this.twitterConfig = twitterConfig;
        }

        public LineConfig getLineConfig() {
            return lineConfig;
        }

        public void setLineConfig(LineConfig lineConfig) {
            this.lineConfig = lineConfig;
        }

        /**
         * Two independent strings, both null until set; no link or id format is checked.
         */
        public static class QqConfigBean {

            private String appId;
            private String link;
            public String getAppId() {
                return appId;
            }

            public void setAppId(String appId) {
                this.appId = appId;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }
        }

        /**
         * Same shape as QqConfigBean plus appSecret, which is held as a plain String and handed
         * back unchanged by getAppSecret().
         */
        public static class WechatConfigBean {

            private String appId;
            private String appSecret;
            private String link;

            public String getAppId() {
                return appId;
            }

            public void setAppId(String appId) {
                this.appId = appId;
            }

            public String getAppSecret() {
                return appSecret;
            }

            public void setAppSecret(String appSecret) {
                this.appSecret = appSecret;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }
        }

        /**
         * Single-field holder; getSecret() returns whatever string was last set, or null if none
         * was.
         */
        public static class OneKeyConfigBean {

            private String secret;

            public String getSecret() {
                return secret;
            }

            public void setSecret(String secret) {
                this.secret = secret;
            }
        }
    }

    /**
     * Pairs on/off flags with numeric or text values, for example openPreTipsGame with
     * preTipsGameTime; the number keeps its value even when its flag is false, so readers must
     * check the flag themselves.
     */
    public static class RealNameConfigBean {

        private boolean openLoginRealName;
        private boolean openChargeRealName;
        /**
         * The int fields in this group carry no unit or range check; an unset field reads 0 and a
         * setter accepts negative values unchanged.
         */
        private int noAuthLimitGameTime;
        private boolean openGameTimeLimit;
        private boolean openManMachine;
        private String realNamePageUrl;
        private int minorLimitGameTime;
        private boolean openPreTipsGame;
        private int preTipsGameTime;
        /**
         * Held as an int code; any int is accepted, and an unset object reports 0.
         */
        private int gameTimeLimitType;
        private boolean resetNoAuthLimit;
        /**
         * Unlike the other time values this one is a String, so any parsing into a number or range
         * happens outside this class.
         */
        private String minorAntiAddictionTime;
        /**
         * Another unchecked int, 0 when never set.
         */
        private int reportingInterval;
        /**
         * Works as a pair with showFloatInterval below; setting one does not touch the other.
         */
        private boolean openShowFloat;
        private int showFloatInterval;

        public boolean isOpenLoginRealName() {
            return openLoginRealName;
        }

        public void setOpenLoginRealName(boolean openLoginRealName) {
            this.openLoginRealName = openLoginRealName;
        }

        public boolean isOpenChargeRealName() {
            return openChargeRealName;
        }

        public void setOpenChargeRealName(boolean openChargeRealName) {
            this.openChargeRealName = openChargeRealName;
        }

        public int getNoAuthLimitGameTime() {
            return noAuthLimitGameTime;
        }

        public void setNoAuthLimitGameTime(int noAuthLimitGameTime) {
            this.noAuthLimitGameTime = noAuthLimitGameTime;
        }

        public boolean isOpenGameTimeLimit() {
            return openGameTimeLimit;
        }

        public void setOpenGameTimeLimit(boolean openGameTimeLimit) {
            this.openGameTimeLimit = openGameTimeLimit;
        }

        public boolean isOpenManMachine() {
            return openManMachine;
        }

        public void setOpenManMachine(boolean openManMachine) {
            this.openManMachine = openManMachine;
        }

        public String getRealNamePageUrl() {
            return realNamePageUrl;
        }

        public void setRealNamePageUrl(String realNamePageUrl) {
            this.realNamePageUrl = realNamePageUrl;
        }

        public int getMinorLimitGameTime() {
            return minorLimitGameTime;
        }

        public void setMinorLimitGameTime(int minorLimitGameTime) {
            this.minorLimitGameTime = minorLimitGameTime;
        }

        public boolean isOpenPreTipsGame() {
            return openPreTipsGame;
        }

        public void setOpenPreTipsGame(boolean openPreTipsGame) {
            this.openPreTipsGame = openPreTipsGame;
        }

        public int getPreTipsGameTime() {
            return preTipsGameTime;
        }

        public void setPreTipsGameTime(int preTipsGameTime) {
            this.preTipsGameTime = preTipsGameTime;
        }

        public int getGameTimeLimitType() {
            return gameTimeLimitType;
        }

        public void setGameTimeLimitType(int gameTimeLimitType) {
            this.gameTimeLimitType = gameTimeLimitType;
        }

        public boolean isResetNoAuthLimit() {
            return resetNoAuthLimit;
        }

        public void setResetNoAuthLimit(boolean resetNoAuthLimit) {
            this.resetNoAuthLimit = resetNoAuthLimit;
        }

        public String getMinorAntiAddictionTime() {
            return minorAntiAddictionTime;
        }

        public void setMinorAntiAddictionTime(String minorAntiAddictionTime) {
            this.minorAntiAddictionTime = minorAntiAddictionTime;
        }

        public int getReportingInterval() {
            return reportingInterval;
        }

        public void setReportingInterval(int reportingInterval) {
            this.reportingInterval = reportingInterval;
        }

        public boolean isOpenShowFloat() {
            return openShowFloat;
        }

        public void setOpenShowFloat(boolean openShowFloat) {
            this.openShowFloat = openShowFloat;
        }

        public int getShowFloatInterval() {
            return showFloatInterval;
        }

        public void setShowFloatInterval(int showFloatInterval) {
            this.showFloatInterval = showFloatInterval;
        }
    }

    /**
     * Two independent settings; an object built without setters reports false and null.
     */
    public static class PayConfig {

        private boolean openRedeemCode;
        /**
         * Free-form string with no format check.
         */
        private String chargeArea;

        public boolean isOpenRedeemCode() {
            return openRedeemCode;
        }

        public void setOpenRedeemCode(boolean openRedeemCode) {
            this.openRedeemCode = openRedeemCode;
        }

        public String getChargeArea() {
            return chargeArea;
        }

        public void setChargeArea(String chargeArea) {
            this.chargeArea = chargeArea;
        }
    }

    /**
     * Single-flag holder; a fresh instance reports false.
     */
    public static class ServerEnvironmentConfigBean {

        private boolean openDebugPanel;

        public boolean isOpenDebugPanel() {
            return openDebugPanel;
        }

        public void setOpenDebugPanel(boolean openDebugPanel) {
            this.openDebugPanel = openDebugPanel;
        }
    }

    /**
     * Single-flag holder; isDeepLink() is false until setDeepLink(true) is called.
     */
    public static class DataReportConfig {

        private boolean deepLink;

        public boolean isDeepLink() {
            return deepLink;
        }

        public void setDeepLink(boolean deepLink) {
            this.deepLink = deepLink;
        }
    }

    /**
     * Mixes boolean switches, link strings and one int; every URL field is null until set, and no
     * link is validated or joined to another.
     */
    public static class UiConfigBean {

        private boolean showAgreement;
        private boolean showBindMobile;
        private boolean clickAgreement;
        private boolean buoySwitch;
        private String userAgreementUrl;
        private String privacyAgreementUrl;
        private String serviceUrl;
        private String retrievePasswordUrl;
        private String userCenterUrl;
        /**
         * Kept as a String, so comparing versions is left to the caller.
         */
        private String tipsTextVersion;
        private boolean forceAgreementAlert;
        /**
         * Unchecked int code read alongside showLogo; the two are set independently and logoType
         * stays 0 if never set.
         */
        private int logoType;
        private boolean showLogo;
        /**
         * These two fields are the only ones in the file given initializers; for a fresh
         * UiConfigBean with no setters called, isShowEmailNotify() and
         * isDefaultEmailNotifyStatus() return true while isShowAgreement() returns false.
         */
        private boolean showEmailNotify = true;
        private boolean defaultEmailNotifyStatus = true;
        /**
         * Only an explicit setShowEmailNotify(false) turns this off; a source that never calls the
         * setter leaves it true.
         */
        public boolean isShowEmailNotify() {
            return showEmailNotify;
        }

        public void setShowEmailNotify(boolean showEmailNotify) {
            this.showEmailNotify = showEmailNotify;
        }

        /**
         * Same rule as above: stays true unless its setter is called with false.
         */
        public boolean isDefaultEmailNotifyStatus() {
            return defaultEmailNotifyStatus;
        }

        public void setDefaultEmailNotifyStatus(boolean defaultEmailNotifyStatus) {
            this.defaultEmailNotifyStatus = defaultEmailNotifyStatus;
        }

        public boolean isShowAgreement() {
            return showAgreement;
        }

        public void setShowAgreement(boolean showAgreement) {
            this.showAgreement = showAgreement;
        }

        public boolean isShowBindMobile() {
            return showBindMobile;
        }

        public void setShowBindMobile(boolean showBindMobile) {
            this.showBindMobile = showBindMobile;
        }

        public boolean isClickAgreement() {
            return clickAgreement;
        }

        public void setClickAgreement(boolean clickAgreement) {
            this.clickAgreement = clickAgreement;
        }

        public boolean isBuoySwitch() {
            return buoySwitch;
        }

        public void setBuoySwitch(boolean buoySwitch) {
            this.buoySwitch = buoySwitch;
        }

        public String getUserAgreementUrl() {
            return userAgreementUrl;
        }

        public void setUserAgreementUrl(String userAgreementUrl) {
            this.userAgreementUrl = userAgreementUrl;
        }

        public String getPrivacyAgreementUrl() {
            return privacyAgreementUrl;
        }

        public void setPrivacyAgreementUrl(String privacyAgreementUrl) {
            this.privacyAgreementUrl = privacyAgreementUrl;
        }

        public String getServiceUrl() {
            return serviceUrl;
        }

        public void setServiceUrl(String serviceUrl) {
            this.serviceUrl = serviceUrl;
        }

        public String getRetrievePasswordUrl() {
            return retrievePasswordUrl;
        }

        public void setRetrievePasswordUrl(String retrievePasswordUrl) {
            this.retrievePasswordUrl = retrievePasswordUrl;
        }

        public String getUserCenterUrl() {
            return userCenterUrl;
        }

        public void setUserCenterUrl(String userCenterUrl) {
            this.userCenterUrl = userCenterUrl;
        }

        public String getTipsTextVersion() {
            return tipsTextVersion;
        }

        public void setTipsTextVersion(String tipsTextVersion) {
            this.tipsTextVersion = tipsTextVersion;
        }

        public boolean isForceAgreementAlert() {
            return forceAgreementAlert;
        }

        public void setForceAgreementAlert(boolean forceAgreementAlert) {
            this.forceAgreementAlert = forceAgreementAlert;
        }

        public int getLogoType() {
            return logoType;
        }

        public void setLogoType(int logoType) {
            this.logoType = logoType;
        }

        public boolean isShowLogo() {
            return showLogo;
        }

        public void setShowLogo(boolean showLogo) {
            this.showLogo = showLogo;
        }
    }

    /**
     * Holds a string id and a value typed only as Object.
     */
    public static class ThirdPartySdkConfigBean {

        private String captchaAppId;
        /**
         * Typed as Object, so any value, including null, can be stored; readers must test its
         * runtime type before casting, since this class imposes none.
         */
        private Object sdks;

        public String getCaptchaAppId() {
            return captchaAppId;
        }

        public void setCaptchaAppId(String captchaAppId) {
            this.captchaAppId = captchaAppId;
        }

        public Object getSdks() {
            return sdks;
        }

        public void setSdks(Object sdks) {
            this.sdks = sdks;
        }
    }

    /**
     * Same shape as GoogleWebConfig but a separate type, so an instance of one cannot be passed
     * where the other is expected.
     */
    public static class TwitterConfig {
        private String clientId;
        private String authUrl;

        public String getClientId() {
            return clientId;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        public String getAuthUrl() {
            return authUrl;
        }

        public void setAuthUrl(String authUrl) {
            this.authUrl = authUrl;
        }
    }
    /**
     * Two strings, both null until set; unrelated to GoogleCredentialConfig despite sharing a
     * clientId field.
     */
    public static class GoogleWebConfig {
        private String clientId;
        private String authUrl;

        public String getClientId() {
            return clientId;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        public String getAuthUrl() {
            return authUrl;
        }

        public void setAuthUrl(String authUrl) {
            this.authUrl = authUrl;
        }
    }
    /**
     * Holds only a client id; an unset instance returns null from getClientId().
     */
    public static class GoogleCredentialConfig {
        private String clientId;

        public String getClientId() {
            return clientId;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }
    }
    /**
     * Same two-string shape as QqConfigBean but declared on the outer class, so it is referenced
     * as SdkInitReposeBean.LineConfig rather than through LoginMethodConfigBean.
     */
    public static class LineConfig {
        private String appId;
        private String link;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
