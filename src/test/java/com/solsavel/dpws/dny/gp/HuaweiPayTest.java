/*
 * Drives a pay of type 5 through the Huawei in-app store and then asks for that pay type's
 * fee-point prices. IapTestStore is seeded with a product and with a purchase signed with
 * SdkServer's store key. The test then logs in and pays, and checks three results: the game's pay
 * callback, the server order, and the store's owned list. The owned list must be empty once the
 * purchase is consumed.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapTestStore;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.torrevan.logic.pay.billing.ProductInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lorvenex.ApiSdkProxy;
import standin.SdkServer;

public class HuaweiPayTest extends StorePayTest {

    @Test
    public void purchaseComesBackThroughTheActivityIsReportedConsumedAndPaid() throws Exception {
        IapTestStore.addProduct("gem_60", 160_000_000L, "JPY");
        IapTestStore.addPurchase("gem_60", SdkServer.storeSigningKey());
        MainActivity activity = loginAndPay("5");
        assertEquals("0", sent("_SDKPayCallback"));
        assertEquals("paid", SdkServer.order(SdkServer.lastOrderId()).status);
        List<List<String>> owned = new ArrayList<>();
        Iap.getIapClient(activity).obtainOwnedPurchases(new OwnedPurchasesReq()).addOnSuccessListener(r -> owned.add(r.getInAppPurchaseDataList()));
        // Idling the main looper runs the queued success listener; without it owned stays empty
        // and get(0) throws.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(owned.get(0).isEmpty());

        // fee info of pay type 5: the server's product ids, priced by the Huawei store
        List<ProductInfo> info = new ArrayList<>();
        ApiSdkProxy.getApi().getFeePointInfo(activity, 5, Collections.singletonList(1), (code, list) -> info.addAll(list));
        // wait 0 lets the fee info answer arrive before the currency is read.
        run("wait 0");
        assertEquals("JPY", info.get(0).getPrice_currency_code());
    }
}
