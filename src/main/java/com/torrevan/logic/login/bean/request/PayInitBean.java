/*
 * Holds payment initialisation data as plain fields, including URLs, an amount, a pay type, a
 * terms switch and a nested object with a monthly amount. No field is checked or derived, and
 * primitives read as 0 or false until they are set.
 */
package com.torrevan.logic.login.bean.request;

/**
 * 支付初始化数据
 */

public class PayInitBean{
    private AntiAddictInfo antiAddictInfo;
    private String domainUrl;
    private String h5Url;
    /**
     * A long here, while AntiAddictInfo.monthMoney below is a String, so the two amounts need
     * different handling.
     */
    private long money;
    /**
     * Typed as Object, so it holds whatever is set and callers must check the runtime type before
     * using it.
     */
    private Object monthMoneyLimit;
    private int payType;
    private boolean paymentTermsSwitch;

    public AntiAddictInfo getAntiAddictInfo() {
        return antiAddictInfo;
    }

    public String getDomainUrl() {
        return domainUrl;
    }

    public String getH5Url() {
        return h5Url;
    }

    public long getMoney() {
        return money;
    }

    public Object getMonthMoneyLimit() {
        return monthMoneyLimit;
    }

    public int getPayType() {
        return payType;
    }

    public boolean isPaymentTermsSwitch() {
        return paymentTermsSwitch;
    }

    public void setAntiAddictInfo(AntiAddictInfo antiAddictInfo) {
        this.antiAddictInfo = antiAddictInfo;
    }

    public void setDomainUrl(String domainUrl) {
        this.domainUrl = domainUrl;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public void setMoney(long money) {
        this.money = money;
    }

    public void setMonthMoneyLimit(Object monthMoneyLimit) {
        this.monthMoneyLimit = monthMoneyLimit;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPaymentTermsSwitch(boolean paymentTermsSwitch) {
        this.paymentTermsSwitch = paymentTermsSwitch;
    }

    public static class AntiAddictInfo{
        /**
         * Public as well as exposed through its getter and setter, so it can be changed without
         * going through setMonthMoney.
         */
        public String monthMoney;

        public String getMonthMoney() {
            return monthMoney;
        }

        public void setMonthMoney(String monthMoney) {
            this.monthMoney = monthMoney;
        }
    }
}
