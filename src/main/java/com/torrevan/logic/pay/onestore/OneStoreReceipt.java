/*
 * Write-only pair of the OneStore purchase data and a currency. Fields that are never set stay
 * null in the report.
 */
package com.torrevan.logic.pay.onestore;

/**
 * OneStore purchase data and its currency, reported in OrderReportParams.
 */
public class OneStoreReceipt {
    private String currency;
    private String receipt;

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }
}
