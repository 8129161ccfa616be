/*
 * Checks that a store purchase the server never heard about is reported when the next pay begins.
 * The first pay leaves its order in the created state. The store is then given an owned purchase
 * under that same order id. The second pay's start must deliver that receipt, so the first order
 * turns paid.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingTestStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.SdkServer;

public class ReceiptReplayTest extends PayJobTest {

    @Test
    public void aPurchaseWhoseReceiptNeverReachedTheServerIsReportedWhenTheNextPayStarts() throws Exception {
        // Prices are in millionths of the currency unit, so 160_000_000 and 800_000_000 match the
        // 160 and 800 passed to the pay calls.
        BillingTestStore.addProduct("gem_60", BillingClient.ProductType.INAPP, 160_000_000L, "JPY");
        BillingTestStore.addProduct("gem_300", BillingClient.ProductType.INAPP, 800_000_000L, "JPY");
        startAndLogin("tap tourist_notice_refuse_btn");
        run(pay("gem_60", 1, 160));
        String order = SdkServer.lastOrderId();
        assertEquals("created", SdkServer.order(order).status);
        // the store did sell it, but the app stopped before it reported the receipt
        BillingTestStore.addOwnedPurchase(RuntimeEnvironment.getApplication().getPackageName(), "gem_60",
                BillingClient.ProductType.INAPP, order, "g1", SdkServer.storeSigningKey());

        // pay calls closer than 1 s apart are dropped
        run("wait 1000", pay("gem_300", 2, 800));
        assertEquals("paid", SdkServer.order(order).status);
    }
}
