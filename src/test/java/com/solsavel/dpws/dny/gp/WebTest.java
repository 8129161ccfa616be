/*
 * Gives web tests two helpers that work on the top activity. page() finds the first WebView in its
 * view tree and returns the URL that Robolectric's shadow last saw it load. login() signs player10
 * in through ApiSDKManager and leaves the result, or null on failure, in loggedIn.
 */
package com.solsavel.dpws.dny.gp;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.torrevan.baselib.https.base.IGameCallBack;
import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.manager.impl.ApiSDKManager;

import org.robolectric.Shadows;

/** Helpers for the web page and notice tests. */
public abstract class WebTest extends AppTest {
    /** The result of the last login(). */
    protected LoginResult loggedIn;

    /** The URL the WebView of the top activity loaded last. */
    protected String page() {
        return Shadows.shadowOf(webView(app.top().getWindow().getDecorView())).getLastLoadedUrl();
    }

    private static WebView webView(View v) {
        // Pre-order depth-first search: a WebView returns itself without searching its children,
        // and the loop stops at the first match, so of two WebViews the earlier in child order
        // wins; null means there is none.
        WebView found = v instanceof WebView ? (WebView) v : null;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount() && found == null; i++) {
            found = webView(((ViewGroup) v).getChildAt(i));
        }
        return found;
    }

    /** Logs in to the account player10 (the test registers it) through the SDK's account login. */
    protected void login(String password) throws Exception {
        ApiSDKManager.getInstance().loginWithAccount(app.top(), "player10", password, new IGameCallBack<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                loggedIn = result;
            }

            @Override
            public void onFailure(int code, String msg) {
                loggedIn = null;
            }
        });
        run("wait 1000");
    }
}
