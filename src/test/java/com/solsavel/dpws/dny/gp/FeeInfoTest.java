/*
 * Checks that the fee info for a fee point takes the currency of the store's product price, and
 * that asking for no fee points yields an empty answer.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingTestStore;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lorvenex.ApiSdkProxy;

public class FeeInfoTest extends PayJobTest {

    @Test
    public void feeInfoIsTheStorePriceOfTheFeePointsProduct() throws Exception {
        // the server sells fee point 2 as gem_300 in JPY; the store prices it in USD
        BillingTestStore.addProduct("gem_300", BillingClient.ProductType.INAPP, 7_990_000L, "USD");
        // The tourist notice is refused during start and login.
        startAndLogin("tap tourist_notice_refuse_btn");
        run("UpdateFeeInfo 2");
        assertEquals("USD", MainActivity.getFeeInfo(2));

        // no fee points asked: an empty answer
        List<String> answers = new ArrayList<>();
        ApiSdkProxy.getApi().getFeePointInfo(app.top(), 4, Collections.emptyList(), (code, list) -> answers.add(code + ":" + list.size()));
        run("wait 0");
        // One answer came, with code 0 and an empty list.
        assertEquals("[0:0]", answers.toString());
    }
}
