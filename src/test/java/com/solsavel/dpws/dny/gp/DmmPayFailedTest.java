/*
 * Logs in and starts a pay with 21, then has the DMM channel report a failed payment with no
 * receipt. Checks that the server order stays unpaid.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;

import com.torrevan.logic.pay.billing.PayChannel;

import org.junit.Test;

import java.util.HashMap;

import allarix.DmmPayChannel;
import standin.SdkServer;

public class DmmPayFailedTest extends StorePayTest {

    @Test
    public void aFailedPaymentWithoutAReceiptIsReportedAndLeavesTheOrderUnpaid() throws Exception {
        loginAndPay("21");
        // the plugin reports the payment failed, with no receipt
        HashMap<String, Object> result = new HashMap<>();
        result.put("orderState", "1");
        ((DmmPayChannel) PayChannel.getChannelMap().get(21)).payCallback.notifyPayResult(false, 1, "payment failed", result);
        // The cast above fails unless channel 21 in the map is a DmmPayChannel; wait 0 comes
        // before the status check.
        run("wait 0");
        assertEquals("created", SdkServer.order(SdkServer.lastOrderId()).status);
    }
}
