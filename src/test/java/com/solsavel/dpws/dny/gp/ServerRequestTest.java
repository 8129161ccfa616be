/*
 * Drives the HTTP layer in three ways. A real request goes through HwApiClient and is awaited by
 * polling the main looper until the shared callback fires. HttpManger's private result handler is
 * invoked through reflection with made-up answer codes. HttpUtils.doPost is checked turning
 * non-200 statuses into answer JSON. JUnit builds a new instance per test, so outcome starts empty
 * in each; handle also resets it before every call.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.torrevan.baselib.R;
import com.torrevan.baselib.encrypt.SE;
import com.torrevan.baselib.https.base.HttpManger;
import com.torrevan.baselib.https.base.HttpUtils;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.torrevan.baselib.https.core.Request;
import com.torrevan.logic.login.bean.response.PrivacyTextBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import app.net.api.ApiPaths;
import app.net.api.HwApiClient;

/** The HTTP layer every backend job rests on: a request to the server and back, and the rules on its answers. */
public class ServerRequestTest extends AppTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private String outcome = "";
    private ResultBean<PrivacyTextBean> answer;
    /**
     * Every request here reports to this one callback. It writes which branch ran into outcome and
     * keeps the parsed result only on finish, so answer stays null after a failure.
     */
    private final GsonCallback<ResultBean<PrivacyTextBean>> callback = new GsonCallback<ResultBean<PrivacyTextBean>>() {
        public void onFinish(ResultBean<PrivacyTextBean> result) {
            outcome = "finish";
            answer = result;
        }

        public void onFailure(ResultBean<PrivacyTextBean> result) {
            outcome = "failure";
        }
    };

    @Test
    public void aRequestReachesTheServerAndComesBackParsed() throws Exception {
        HwApiClient.getInstance().postWithTokenAndQuery(context, ApiPaths.TIPS_AGREEMENT, "{}", callback);
        // Polls up to 500 times at 20 ms, about 10 s, idling the main looper each time so a
        // callback posted there can run, and stops as soon as outcome is set. If it never is,
        // answer stays null and getData throws.
        for (int i = 0; i < 500 && outcome.isEmpty(); i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        PrivacyTextBean text = answer.getData();
        assertTrue(text.isForceAgreementAlert());
        assertEquals("https://sdkapi.example/agreement/user.html", text.getUserAgreementUrl());
    }

    @Test
    public void answerCodesDecideTheCallback() throws Exception {
        // Code 200 finishes on POST. Code 0 finishes on GET but fails on POST, so the request type
        // decides for code 0. Code 5001 fails.
        assertEquals("finish", handle(200, Request.RequestType.POST));
        assertEquals("finish", handle(0, Request.RequestType.GET));
        assertEquals("failure", handle(0, Request.RequestType.POST));
        assertEquals("failure", handle(5001, Request.RequestType.POST));
        // 429 and 9007 switch host and tell the player, and fail the call
        assertEquals("failure", handle(429, Request.RequestType.POST));
        assertEquals(context.getString(R.string.base_time_out_tips), ShadowToast.getTextOfLatestToast());
        // A non-zero long under HttpManger's cache preference shows the 429 branch wrote a value
        // there; the 0 default means nothing was stored.
        assertNotEquals(0L, context.getSharedPreferences(HttpManger.SPCACHENAME, Context.MODE_PRIVATE).getLong(HttpManger.SPCACHECOLNAME, 0L));
        assertEquals("failure", handle(9007, Request.RequestType.POST));
    }

    /**
     * Calls the private static handleResultState directly, with a null receiver, and returns which
     * callback branch ran. setAccessible is required because the method is not public. The URL is
     * PROD_BASE_URL plus TOKEN_LOGIN.
     */
    private String handle(int code, Request.RequestType type) throws Exception {
        Method m = HttpManger.class.getDeclaredMethod("handleResultState", Context.class, Request.class, Object.class, GsonCallback.class);
        m.setAccessible(true);
        outcome = "";
        Request request = new Request.Builder().setUrl(ApiPaths.PROD_BASE_URL + HttpManger.TOKEN_LOGIN).setRequestType(type).builder();
        // Gson turns text such as {"code":429} into a raw ResultBean, so only the code field is
        // set.
        m.invoke(null, context, request, new Gson().fromJson("{\"code\":" + code + "}", ResultBean.class), callback);
        return outcome;
    }

    @Test
    public void httpStatusesOtherThan200BecomeAnswerCodes() {
        // A rateLimit of 0 makes this request come back as code 429; finally clears it so that
        // later requests in the run are not refused.
        System.setProperty("standin.rateLimit", "0");
        try {
            assertEquals("{\"code\":429,\"msg\":\"too many requests, try again later\"}", HttpUtils.doPost(post(ApiPaths.TIPS_AGREEMENT)));
        } finally {
            System.clearProperty("standin.rateLimit");
        }
        // An unknown path comes back as code 9001, with the HTTP status in msg.
        assertEquals("{\"code\":9001,\"msg\":\"http status 404\"}", HttpUtils.doPost(post("/login/no/such/path?")));
    }

    /**
     * Builds a POST with an empty JSON object as body, LOCALMODE and the test's context, at
     * PROD_BASE_URL plus the given path.
     */
    private Request post(String path) {
        return new Request.Builder().setUrl(ApiPaths.PROD_BASE_URL + path).setParams("{}").setContext(context)
                .setRequestType(Request.RequestType.POST).setModeType(SE.MODETYPE.LOCALMODE).builder();
    }

    @Test
    public void eachModeDecryptsWhatItEncrypts() {
        // For every mode value, both the plain pair and the BASE64 pair must give back the exact
        // input.
        for (SE.MODETYPE mode : SE.MODETYPE.values()) {
            assertEquals("{\"a\":1}", SE.DO_DECRYPT(mode, SE.DO_ENCRYPT(mode, "{\"a\":1}")));
            assertEquals("{\"a\":1}", SE.DO_DECRYPT_BASE64(mode, SE.DO_ENCRYPT_BASE64(mode, "{\"a\":1}")));
        }
        // Decrypting with a different mode from the one that encrypted gives an empty string
        // rather than throwing.
        assertEquals("", SE.DO_DECRYPT(SE.MODETYPE.CENTERMODE, SE.DO_ENCRYPT(SE.MODETYPE.LOCALMODE, "{\"a\":1}")));
    }
}
