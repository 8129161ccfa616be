/*
 * Shared setup for the JP age tests. System properties select pay type 5, silent login and no
 * announcements, and they are set before launch(). A guest login is then followed by a pay for
 * gem_6500.
 */
package com.solsavel.dpws.dny.gp;

/** In JP a visitor with no birth month on record asks to pay the 9800 JPY pack: the age confirmation comes first. */
public abstract class JpAgeTest extends AppTest {

    protected void loginAndPay() throws Exception {
        System.setProperty("standin.payType", "5");
        System.setProperty("standin.silentLogin", "true");
        System.setProperty("standin.announcements", "off");
        launch();
        run("SDKLogin", "tap tourist_notice_refuse_btn",
                "SDKPay {\"userId\":\"0\",\"roleId\":\"r1\",\"serverId\":\"1\",\"productPrice\":\"9800\",\"productId\":\"gem_6500\",\"gameOrderID\":\"g1\",\"feepointId\":\"5\"}");
    }
}
