/*
 * Request beans for paying. They are an outer holder that wraps the game's order, the order itself
 * with its role, server, product, price and callback fields, and a separate bean for the center
 * billing pre-order that has getters only. The beans carry data and nothing else.
 */
package com.torrevan.logic.pay;

/**
 * Pay request bodies. payInit sends this holder as {"preOrderParam":{...}}; the pre-order and the
 * channels send the PreOrderParamBean itself.
 */
public class PayParams {

    /**
     * The holder's only field. It stays null until setPreOrderParam is called.
     */
    private PreOrderParamBean preOrderParam;

    public void setPreOrderParam(PreOrderParamBean preOrderParam) {
        this.preOrderParam = preOrderParam;
    }

    /**
     * The game's order as given to doPay.
     */
    public static class PreOrderParamBean {
        /**
         * Numeric user id, while the role, server and product ids are strings. It has a setter but
         * no getter.
         */
        private long userId;
        private String roleId;
        private String roleName;
        private String serverId;
        private String serverName;
        private String rolePower;
        private String roleVip;
        /**
         * Amount stored as a long; no unit is fixed here. startPay copies it unchanged into
         * payParams' money, and the currency becomes payParams' amount type.
         */
        private long money;
        /**
         * startPay also copies goodId and cpOrderId into ConstantUtils.payParams, so those shared
         * values mirror this order.
         */
        private String goodId;
        private String goodName;
        private String goodDesc;
        private String currency;
        private String region;
        private String cpNotifyUrl;
        private String cpExtendParam;
        private String cpOrderId;
        /**
         * Stored as a String here. Feepoint, CenterPreOrderParamBean and the pre-order response
         * hold the fee point as an int, and OrderReportParams holds it as an Integer.
         */
        private String feePointId;

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public String getRoleId() {
            return roleId;
        }

        public void setRoleId(String roleId) {
            this.roleId = roleId;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public String getServerId() {
            return serverId;
        }

        public void setServerId(String serverId) {
            this.serverId = serverId;
        }

        public void setServerName(String serverName) {
            this.serverName = serverName;
        }

        public void setRolePower(String rolePower) {
            this.rolePower = rolePower;
        }

        public void setRoleVip(String roleVip) {
            this.roleVip = roleVip;
        }

        public long getMoney() {
            return money;
        }

        public void setMoney(long money) {
            this.money = money;
        }

        public String getGoodId() {
            return goodId;
        }

        public void setGoodId(String goodId) {
            this.goodId = goodId;
        }

        public String getGoodName() {
            return goodName;
        }

        public void setGoodName(String goodName) {
            this.goodName = goodName;
        }

        public void setGoodDesc(String goodDesc) {
            this.goodDesc = goodDesc;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getCpNotifyUrl() {
            return cpNotifyUrl;
        }

        public void setCpNotifyUrl(String cpNotifyUrl) {
            this.cpNotifyUrl = cpNotifyUrl;
        }

        public void setCpExtendParam(String cpExtendParam) {
            this.cpExtendParam = cpExtendParam;
        }

        public String getCpOrderId() {
            return cpOrderId;
        }

        public void setCpOrderId(String cpOrderId) {
            this.cpOrderId = cpOrderId;
        }

        public String getFeePointId() {
            return feePointId;
        }

        public void setFeePointId(String feePointId) {
            this.feePointId = feePointId;
        }
    }

    /**
     * The game's order for center billing, sent to /pay/order/pre.
     */
    public static class CenterPreOrderParamBean {
        /**
         * These fields mirror PreOrderParamBean's role and server data, but the product is named
         * by propId and propName. The bean has no setters.
         */
        private String roleId;
        private String roleName;
        private String serverId;
        private String serverName;
        /**
         * A primitive int, so a missing value reads as 0 instead of null.
         */
        private int feepointId;
        private String propId;
        private String propName;
        private String cpExtendParam;
        private String currency;
        private String region;

        public String getRoleId() {
            return roleId;
        }

        public String getRoleName() {
            return roleName;
        }

        public String getServerId() {
            return serverId;
        }

        public String getServerName() {
            return serverName;
        }

        public int getFeepointId() {
            return feepointId;
        }

        public String getPropId() {
            return propId;
        }

        public String getPropName() {
            return propName;
        }

        public String getCpExtendParam() {
            return cpExtendParam;
        }

        public String getCurrency() {
            return currency;
        }

        public String getRegion() {
            return region;
        }
    }
}
