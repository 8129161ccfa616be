/*
 * Base for the pay tests. startAndLogin sets the charge area, silent login and no announcements,
 * starts the app, agrees to privacy and logs in. pay then builds an SDKPay line for that logged-in
 * user.
 */
package com.solsavel.dpws.dny.gp;

import android.content.Intent;

/** The pay jobs: the app started outside Japan (no age check before paying) and a visitor logged in without UI. */
public abstract class PayJobTest extends AppTest {

    /** Starts the app, agrees to the privacy terms and logs in; more lines follow the login. */
    protected void startAndLogin(String... afterLogin) throws Exception {
        System.setProperty("standin.chargeArea", "US");
        System.setProperty("standin.silentLogin", "true");
        System.setProperty("standin.announcements", "off");
        app.start(new Intent(Intent.ACTION_MAIN));
        run("tap privacy_and_useragreement_checkbox", "tap edf_privacy_agree_btn", "SDKLogin");
        run(afterLogin);
    }

    /** The game's SDKPay line for a fee point of the server's catalogue. */
    protected static String pay(String productId, int feepointId, int price) {
        // The user id is the second field of the semicolon-separated login callback, so pay works
        // only after that callback was sent.
        String userId = sent("_SDKLoginCallback").split(";")[1];
        return "SDKPay {\"userId\":\"" + userId + "\",\"roleId\":\"r1\",\"serverName\":\"s1\",\"serverId\":\"1\",\"vidLevel\":\"1\","
                + "\"productPrice\":\"" + price + "\",\"productId\":\"" + productId + "\",\"productName\":\"gems\",\"productDesc\":\"gems\","
                + "\"currency\":\"JPY\",\"region\":\"JP\",\"payNotifyUrl\":\"https://game.example/notify\",\"callbackinfo\":\"cb\","
                + "\"gameOrderID\":\"g" + feepointId + "\",\"feepointId\":\"" + feepointId + "\"}";
    }
}
