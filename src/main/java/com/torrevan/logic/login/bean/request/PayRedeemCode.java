/*
 * Holds only the pay type, which stays 0 until set.
 */
package com.torrevan.logic.login.bean.request;

/**
 * Body of the redeem code list query.
 */
public class PayRedeemCode {
    private int payType;

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
