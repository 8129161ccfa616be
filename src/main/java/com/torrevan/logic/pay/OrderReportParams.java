/*
 * Request body for reporting a finished store purchase. It holds the server order id, the client
 * status, the fee point and one receipt slot per store type. Callers set the order fields plus the
 * receipt of the store that took the payment. The fields are written only through setters and are
 * read directly by serialization.
 */
package com.torrevan.logic.pay;

import com.torrevan.logic.pay.billing.GoogleReceipt;
import com.torrevan.logic.pay.dmm.DmmReceipt;
import com.torrevan.logic.pay.hwiap.HuaweiReceipt;
import com.torrevan.logic.pay.onestore.OneStoreReceipt;

/**
 * Body of /charge/pay/verifyReceipt. Only the receipt of the paying store is set; Gson leaves the
 * others out.
 */
public class OrderReportParams {
    private String orderId;
    private String clientStatus;
    /**
     * Boxed Integer, so an unset fee point stays null instead of becoming 0.
     */
    private Integer feepointId;
    private GoogleReceipt googleReceipt;
    private HuaweiReceipt huaweiReceipt;
    private OneStoreReceipt oneStoreReceipt;
    private DmmReceipt dmmReceipt;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setClientStatus(String clientStatus) {
        this.clientStatus = clientStatus;
    }

    public void setFeepointId(Integer feepointId) {
        this.feepointId = feepointId;
    }

    public void setGoogleReceipt(GoogleReceipt googleReceipt) {
        this.googleReceipt = googleReceipt;
    }

    public void setHuaweiReceipt(HuaweiReceipt huaweiReceipt) {
        this.huaweiReceipt = huaweiReceipt;
    }

    public void setOneStoreReceipt(OneStoreReceipt oneStoreReceipt) {
        this.oneStoreReceipt = oneStoreReceipt;
    }

    public void setDmmReceipt(DmmReceipt dmmReceipt) {
        this.dmmReceipt = dmmReceipt;
    }
}
