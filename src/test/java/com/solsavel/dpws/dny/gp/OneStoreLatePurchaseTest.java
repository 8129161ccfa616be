/*
 * Places two OneStore pre-orders under pay type 13, then hands the plugin callback a purchase for
 * the first order only. The report sent to the server must name that first order and its fee point
 * 1, not the later pre-order's. Once the request is answered, the first order is paid.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torrevan.baselib.https.base.HttpManger;
import com.torrevan.logic.pay.billing.PayChannel;

import org.junit.Test;

import java.util.HashMap;

import qualalin.OneStorePay;
import standin.SdkServer;

public class OneStoreLatePurchaseTest extends StorePayTest {

    @Test
    public void aPurchaseDeliveredAfterAnotherPreOrderIsReportedWithItsOwnFeePoint() throws Exception {
        login("13");
        // The %s slots are the price, the product id, the digit after g in the game order id, and
        // the fee point.
        String pay = "SDKPay {\"userId\":\"0\",\"productPrice\":\"%s\",\"productId\":\"%s\",\"productName\":\"gems\",\"gameOrderID\":\"g%s\",\"feepointId\":\"%s\"}";
        run(String.format(pay, "160", "gem_60", "1", "1"));
        String first = SdkServer.lastOrderId();
        run(String.format(pay, "800", "gem_300", "2", "2"));
        // the store delivers the first order's purchase only now
        HashMap<String, Object> result = new HashMap<>();
        result.put("orderId", first);
        result.put("currency", "KRW");
        result.put("OriginalJson", "{\"productId\":\"gem_60\",\"purchaseToken\":\"late-1\",\"developerPayload\":\"" + first + "\"}");
        result.put("orderState", "0");
        ((OneStorePay) PayChannel.getChannelMap().get(13)).callback.notifyPayResult(true, 0, "purchase completed", result);
        // currentRequest is read right after the callback and before wait 0, so it holds the
        // report this purchase triggered.
        JsonObject report = new Gson().fromJson(HttpManger.currentRequest.getContent(), JsonObject.class);
        assertEquals(first, report.get("orderId").getAsString());
        assertEquals(1, report.get("feepointId").getAsInt());
        run("wait 0");
        assertEquals("paid", SdkServer.order(first).status);
    }
}
