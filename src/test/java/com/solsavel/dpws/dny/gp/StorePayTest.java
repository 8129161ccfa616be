/*
 * Base for store pay tests. login sets the pay type and login options as system properties, starts
 * the activity, ticks the privacy box, logs in and refuses the notice. loginAndPay then sends one
 * SDKPay for fee point 1, gem_60 at 160.
 */
package com.solsavel.dpws.dny.gp;

import android.content.Intent;

/** Pays the first fee point through the channel of a pay type, as a visitor outside JP (no age confirmation). */
public abstract class StorePayTest extends AppTest {

    protected MainActivity loginAndPay(String payType) throws Exception {
        MainActivity activity = login(payType);
        run("SDKPay {\"userId\":\"0\",\"productPrice\":\"160\",\"productId\":\"gem_60\",\"productName\":\"60 gems\",\"gameOrderID\":\"g1\",\"feepointId\":\"1\"}");
        return activity;
    }

    /**
     * The properties stay set after this returns; nothing here clears them, so a subclass that
     * needs other values must reset them.
     */
    protected MainActivity login(String payType) throws Exception {
        System.setProperty("standin.payType", payType);
        System.setProperty("standin.chargeArea", "KR");
        System.setProperty("standin.silentLogin", "true");
        System.setProperty("standin.announcements", "off");
        MainActivity activity = app.start(new Intent(Intent.ACTION_MAIN));
        run("tap privacy_and_useragreement_checkbox", "tap edf_privacy_agree_btn", "SDKLogin", "tap tourist_notice_refuse_btn");
        return activity;
    }
}
