/*
 * Logs in a user the server gives one refunded order, with a gem_60 store purchase ready, and
 * checks the repurchase dialog shown at login. Paying its first item marks the new server order
 * paid. The same entry then has pay status 2 instead of 3.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingTestStore;
import com.torrevan.logic.login.bean.response.RepurchaseItem;

import org.junit.Test;

import norvazo.RepurchaseDialog;
import standin.SdkServer;

public class RepurchaseTest extends PayJobTest {

    @Test
    public void aRefundUserPaysARefundedOrderAgainFromTheListShownAtLogin() throws Exception {
        System.setProperty("standin.refundedOrders", "1");
        BillingTestStore.addProduct("gem_60", BillingClient.ProductType.INAPP, 160_000_000L, "JPY");
        BillingTestStore.addPurchase("gem_60", SdkServer.storeSigningKey());
        startAndLogin();
        assertTrue(RepurchaseDialog.isShow);
        RepurchaseItem refunded = RepurchaseDialog.items.get(0);
        assertEquals("3", refunded.getPayStatus());

        run("tap edf_item_pay");
        assertEquals("paid", SdkServer.order(SdkServer.lastOrderId()).status);
        // Index 0 still holds the same order id, so the entry changed status in place rather than
        // being replaced by another order.
        assertEquals(refunded.getId(), RepurchaseDialog.items.get(0).getId());
        assertEquals("2", RepurchaseDialog.items.get(0).getPayStatus());
    }
}
