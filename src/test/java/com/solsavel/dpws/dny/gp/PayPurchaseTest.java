/*
 * A Play Billing product, plus a purchase signed with SdkServer's store key, let a gem_60 pay
 * finish with callback 0 and the server order paid.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingTestStore;

import org.junit.Test;

import standin.SdkServer;

public class PayPurchaseTest extends PayJobTest {

    @Test
    public void aStorePurchaseEndsPaidAfterTheServerVerifiesItAndItIsConsumed() throws Exception {
        // 160_000_000 is 160 in millionths, matching the price 160 that pay sends.
        BillingTestStore.addProduct("gem_60", BillingClient.ProductType.INAPP, 160_000_000L, "JPY");
        BillingTestStore.addPurchase("gem_60", SdkServer.storeSigningKey());
        startAndLogin("tap tourist_notice_refuse_btn");
        run(pay("gem_60", 1, 160));
        assertEquals("0", sent("_SDKPayCallback"));
        assertEquals("paid", SdkServer.order(SdkServer.lastOrderId()).status);
    }
}
