/*
 * Walks the account center web page through its toolbar, the back key, a mail link, refresh and
 * the expired-token layer, then closes it and checks that a pay page asks before letting the
 * player leave. Links are followed by calling the WebView's client directly, and the current page
 * is read from the WebView's back-forward list.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.torrevan.logic.login.ui.WebManagerCenterActivity;
import com.torrevan.logic.manager.impl.PayManager;

import org.junit.Test;
import org.robolectric.Shadows;

public class AccountCenterTest extends WebTest {
    private static final String CENTER = "https://sdkapi.example/userCenter/index.html";
    private static final String BIND = "https://sdkapi.example/userCenter/bind.html";
    private static final String BIND_EMAIL = "https://sdkapi.example/userCenter/bindEmail.html";

    @Test
    public void accountCenterPageWithItsToolbarAndTokenExpiredLayer() throws Exception {
        launch();
        // The launched app must report the account center as available before it is opened.
        assertTrue(MainActivity.CheckShowAccountCenter());
        run("ShowAccountCenter");
        // The cast holds only if ShowAccountCenter left this activity on top; otherwise the test
        // fails with ClassCastException.
        WebManagerCenterActivity center = (WebManagerCenterActivity) app.top();
        assertEquals(CENTER, page());

        // a link on the page, then the toolbar
        Shadows.shadowOf(center.mWebView).getWebViewClient().shouldOverrideUrlLoading(center.mWebView, BIND);
        run("wait 0", "tap login_user_web_back");
        // Back from the linked bind page returns the history to the center page, and forward then
        // restores the bind page.
        assertEquals(CENTER, center.mWebView.copyBackForwardList().getCurrentItem().getUrl());
        run("tap login_user_web_forward");
        assertEquals(BIND, center.mWebView.copyBackForwardList().getCurrentItem().getUrl());

        // the back key goes back one page; a mail link goes outside the app
        Shadows.shadowOf(center.mWebView).getWebViewClient().shouldOverrideUrlLoading(center.mWebView, BIND_EMAIL);
        run("wait 0", "back");
        assertEquals(BIND, center.mWebView.copyBackForwardList().getCurrentItem().getUrl());
        // A true result from shouldOverrideUrlLoading means the WebView does not load the mailto
        // address itself.
        assertTrue(Shadows.shadowOf(center.mWebView).getWebViewClient().shouldOverrideUrlLoading(center.mWebView, "mailto:help@example.com"));

        run("tap login_user_web_refresh");
        assertNull(center.loadingDialog);

        // the page reports an expired token (page code 1101); logging in again hides the layer
        run("js _dsbridge.call webCallNativeSyn {\"method\":\"uiPageAppear\",\"platform\":\"3\",\"content\":{\"pageCode\":\"1101\"}}");
        assertEquals(View.VISIBLE, center.tokenExpiredLayout.getVisibility());
        run("tap addiction_reLogin");
        assertEquals(View.GONE, center.tokenExpiredLayout.getVisibility());

        run("tap login_user_web_back_game");
        assertTrue(center.isDestroyed());

        // a pay page asks before it lets the player leave
        PayManager.getInstance().turnToPay(CENTER, app.top());
        run("wait 0", "tap login_user_web_back_game", "tap dialogTipCancel");
        // Once the confirmation tip is dismissed with its cancel button, MainActivity is back on
        // top.
        assertTrue(app.top() instanceof MainActivity);
    }
}
