/*
 * Holds the fields of one payment order as plain mutable state. Each private field is read and
 * written only through its matching getter and setter, with no validation, copying or cross-field
 * checks. Whatever a caller sets, including null or negative values, is what later readers get
 * back. Fields that are never set keep Java defaults: null for the strings, 0 for userId, money
 * and clientType, and false for currencyLimit.
 */
package com.torrevan.baselib.view.captcha.bean;

public class ParamOrderBean {
    /**
     * network is a free-form string, and this class enforces no format or allowed values for it.
     */
    private String network;
    /**
     * 通用参数
     */
    private long userId;
    /**
     * 基础支付参数
     */
    private long money;
    private String cpOrderId;
    private String goodName;
    private String roleId;
    private String serverId;
    private String cpExtendParam;
    private String goodId;
    private String serverName;
    private String roleName;
    private String roleVip;
    private String roleLevel;
    private String phoneModel;
    /**
     * clientType is the only int field. It stays 0 until setClientType is called, so 0 cannot be
     * told apart from an unset value.
     */
    private int clientType;
    private String clientStatus;
    /**
     * amountType is a string kept next to the numeric money field. Nothing in this class links the
     * two or converts money by it.
     */
    private String amountType;

    //货币限制标识符
    private boolean currencyLimit;
    private String goodDesc;
    private String rolePower;

    public String getGoodId() {
        return goodId;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleVip() {
        return roleVip;
    }

    public void setRoleVip(String roleVip) {
        this.roleVip = roleVip;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getGoodName() {
        return goodName;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    /**
     * userId is a primitive long, so a user that was never set reads as 0 rather than null.
     */
    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Returns money exactly as stored. The unit is not defined here, and no rounding or range
     * check is applied, so a negative long set earlier comes back unchanged.
     */
    public long getMoney() {
        return money;
    }

    public void setMoney(long money) {
        this.money = money;
    }

    public String getCpExtendParam() {
        return cpExtendParam;
    }

    public void setCpExtendParam(String cpExtendParam) {
        this.cpExtendParam = cpExtendParam;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public String getClientStatus() {
        return clientStatus;
    }

    public void setClientStatus(String clientStatus) {
        this.clientStatus = clientStatus;
    }

    public String getAmountType() {
        return amountType;
    }

    public void setAmountType(String amountType) {
        this.amountType = amountType;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    /**
     * Reads the currency-limit flag declared above. Because it is a primitive boolean, an order
     * that never had setCurrencyLimit called reports false.
     */
    public boolean isCurrencyLimit() {
        return currencyLimit;
    }

    public void setCurrencyLimit(boolean currencyLimit) {
        this.currencyLimit = currencyLimit;
    }

    public String getGoodDesc() {
        return goodDesc;
    }

    public void setGoodDesc(String goodDesc) {
        this.goodDesc = goodDesc;
    }

    public String getRolePower() {
        return rolePower;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }
}
