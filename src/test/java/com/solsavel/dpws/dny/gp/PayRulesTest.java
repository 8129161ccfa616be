/*
 * Unit checks of two pay rules, run without starting the app. The first is how PayManager's
 * callback handler maps internal result flags to the codes the game's listener gets. The second is
 * that SignatureVerifier accepts a purchase only with a signature from the matching RSA key.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.torrevan.baselib.view.captcha.bean.ParamOrderBean;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.logic.manager.impl.PayManager;
import com.torrevan.logic.pay.billing.SignatureVerifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {

    @Test
    public void payResultsReachTheGameListenerAsPublicCodes() {
        List<Integer> codes = new ArrayList<>();
        PayManager.payCallBackListener = (code, msg) -> codes.add(code);
        ConstantUtils.payParams = null;
        // without a pay in progress only success would be passed on
        PayManager.getInstance().payCallbackHandler(RuntimeEnvironment.getApplication(), 1, "cancelled");
        assertTrue(codes.isEmpty());

        // Any ParamOrderBean, even an empty one, counts as a pay in progress here.
        ConstantUtils.payParams = new ParamOrderBean();
        // Flags map in order: -1 to 1001, 0 to 1002, 1 to 1003, 3 to 1005, and both 4420 and 4421
        // to 1007. 206, 1006 and 1003 pass through unchanged.
        for (int flag : new int[]{-1, 0, 1, 3, 206, 4420, 4421, 1006, 1003}) {
            PayManager.getInstance().payCallbackHandler(RuntimeEnvironment.getApplication(), flag, "m");
        }
        assertEquals(Arrays.asList(1001, 1002, 1003, 1005, 206, 1007, 1007, 1006, 1003), codes);
    }

    @Test
    public void aPurchaseCountsOnlyWithTheSignatureOfTheServersKey() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        KeyPair store = gen.generateKeyPair();
        KeyPair other = gen.generateKeyPair();
        String key = Base64.encodeToString(store.getPublic().getEncoded(), Base64.NO_WRAP);
        String purchase = "{\"orderId\":\"GPA.1\",\"productId\":\"gem_60\",\"purchaseToken\":\"t1\"}";

        assertTrue(SignatureVerifier.verify(key, purchase, sign(store, purchase)));
        // This case changes the product but keeps the old signature, the next signs with another
        // key, and the last gives an empty signature; all three are refused.
        assertFalse(SignatureVerifier.verify(key, purchase.replace("gem_60", "gem_980"), sign(store, purchase)));
        assertFalse(SignatureVerifier.verify(key, purchase, sign(other, purchase)));
        assertFalse(SignatureVerifier.verify(key, purchase, ""));
    }

    /**
     * Signs the UTF-8 bytes with SHA1withRSA and Base64-encodes without line breaks, the same
     * encoding used for the public key.
     */
    private static String sign(KeyPair keys, String data) throws Exception {
        Signature s = Signature.getInstance("SHA1withRSA");
        s.initSign(keys.getPrivate());
        s.update(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(s.sign(), Base64.NO_WRAP);
    }
}
