/*
 * Logs in, runs a Google Play purchase of one product, then checks the value last sent on
 * _SDKPayCallback and that the server's last order is still "created".
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingTestStore;

import org.junit.Test;

import standin.SdkServer;

public class PayUnpaidTest extends PayJobTest {

    @Test
    public void aPurchaseFlowTheStoreDoesNotCompleteEndsUnpaid() throws Exception {
        // The price is in micros: 160_000_000 / 1_000_000 = 160 JPY, the amount pay() is given
        // below.
        BillingTestStore.addProduct("gem_60", BillingClient.ProductType.INAPP, 160_000_000L, "JPY");
        startAndLogin("tap tourist_notice_refuse_btn");
        run(pay("gem_60", 1, 160));
        assertEquals("2", sent("_SDKPayCallback"));
        assertEquals("created", SdkServer.order(SdkServer.lastOrderId()).status);
    }
}
