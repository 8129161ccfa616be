/*
 * Pays a center order through the SDK interface's doCenterPay after logging in, with a purchase
 * for the same product made available first. Then checks the codes the callback gets and the order
 * status on the server.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.torrevan.logic.pay.PayParams;
import com.torrevan.pay.third.OneStoreInappPay;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import lorvenex.ApiSdkProxy;
import standin.SdkServer;

/** Center pay has no game call: it is the SDK interface's doCenterPay. */
public class CenterPayTest extends StorePayTest {

    @Test
    public void centerOrderIsPaidThroughTheChannel() throws Exception {
        OneStoreInappPay.addPurchase("gem_60", "KRW");
        MainActivity activity = login("13");
        PayParams.CenterPreOrderParamBean params = new Gson().fromJson("{\"feepointId\":1,\"propId\":\"gem_60\",\"propName\":\"60 gems\"}",
                PayParams.CenterPreOrderParamBean.class);
        List<Integer> codes = new ArrayList<>();
        // The call is made on the UI thread; each callback code is collected in order.
        activity.runOnUiThread(() -> ApiSdkProxy.getApi().doCenterPay(activity, params, (code, msg) -> codes.add(code)));
        run("wait 0");
        // Exactly one callback came, with code 1004.
        assertEquals("[1004]", codes.toString());
        assertEquals("paid", SdkServer.order(SdkServer.lastOrderId()).status);
    }
}
