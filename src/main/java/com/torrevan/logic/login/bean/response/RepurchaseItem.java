/*
 * Describes one refunded order listed for repurchase. Only payStatus has a setter, so it is the
 * one field that can change after the item is filled, for example when the order is marked repaid.
 */
package com.torrevan.logic.login.bean.response;

/**
 * One refunded order that can be paid again. payStatus "2" is repaid.
 */
public class RepurchaseItem {
    private String id;
    private String displayOrderId;
    private String amountStr;
    private String payStatus;

    public String getId() {
        return id;
    }

    public String getDisplayOrderId() {
        return displayOrderId;
    }

    public String getAmountStr() {
        return amountStr;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }
}
