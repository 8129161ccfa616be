/*
 * Holds the settings for the privacy agreement on the login page: three agreement URLs, an
 * agreement text and several display flags. Each value is stored and returned through its own
 * plain getter and setter, with no validation or derived values. Every flag reads as false until
 * it is set, so a flag that was never set reads as the false case.
 */
package com.torrevan.logic.login.bean.response;

/**
 * 登录页隐私协议相关数据Bean
 */

public class PrivacyTextBean {
    private boolean ageConfirmationButtonStatus;   //年龄确认按钮是否默认为“已确认”状态
    /**
     * Stored as given, and nothing here checks or relates it to the three URL fields below.
     */
    private String agreement;
    /**
     * None of the three URLs is validated, so an empty or malformed string passes through
     * unchanged.
     */
    private String childRuleUrl;
    private String privacyAgreementUrl;
    private String userAgreementUrl;
    private boolean forceAgreementAlert;   //是否需要强制勾选，false，不强制；true，强制
    private boolean showAgeConfirmationButton;   //是否展示 确认该账号属于未成年人
    /**
     * No comment in the code explains this flag, and like the others it reads false until set.
     */
    private boolean showLogo;
    /**
     * Separate from forceAgreementAlert, and no code here links the two values.
     */
    private boolean clickAgreement;

    /**
     * The getter takes the "is" form because the field is a boolean, so an accessor-based tool
     * names the property ageConfirmationButtonStatus.
     */
    public boolean isAgeConfirmationButtonStatus() {
        return ageConfirmationButtonStatus;
    }

    public String getAgreement() {
        return agreement;
    }

    public String getChildRuleUrl() {
        return childRuleUrl;
    }

    public String getPrivacyAgreementUrl() {
        return privacyAgreementUrl;
    }

    public String getUserAgreementUrl() {
        return userAgreementUrl;
    }

    public boolean isClickAgreement() {
        return clickAgreement;
    }

    public boolean isForceAgreementAlert() {
        return forceAgreementAlert;
    }

    public boolean isShowAgeConfirmationButton() {
        return showAgeConfirmationButton;
    }

    public boolean isShowLogo() {
        return showLogo;
    }

    public void setAgeConfirmationButtonStatus(boolean ageConfirmationButtonStatus) {
        this.ageConfirmationButtonStatus = ageConfirmationButtonStatus;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public void setChildRuleUrl(String childRuleUrl) {
        this.childRuleUrl = childRuleUrl;
    }

    public void setClickAgreement(boolean clickAgreement) {
        this.clickAgreement = clickAgreement;
    }

    public void setForceAgreementAlert(boolean forceAgreementAlert) {
        this.forceAgreementAlert = forceAgreementAlert;
    }

    public void setPrivacyAgreementUrl(String privacyAgreementUrl) {
        this.privacyAgreementUrl = privacyAgreementUrl;
    }

    public void setShowAgeConfirmationButton(boolean showAgeConfirmationButton) {
        this.showAgeConfirmationButton = showAgeConfirmationButton;
    }

    public void setShowLogo(boolean showLogo) {
        this.showLogo = showLogo;
    }

    public void setUserAgreementUrl(String userAgreementUrl) {
        this.userAgreementUrl = userAgreementUrl;
    }
}
