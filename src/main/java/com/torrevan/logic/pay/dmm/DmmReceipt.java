/*
 * Write-only pair of the DMM purchase data and its signature. Fields that are never set stay null
 * in the report.
 */
package com.torrevan.logic.pay.dmm;

/**
 * DMM purchase data and its signature, reported in OrderReportParams.
 */
public class DmmReceipt {
    private String receipt;
    private String signature;

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
