/*
 * Shows one of two notice panels, chosen by the viewType intent extra, and reports the user's
 * choice back through CaptchaLimitingManager's call-HTTP-request callback. onCreate reads all
 * extras before calling initView, because initView branches on them. viewType 1 shows the limiting
 * panel, whose reconnect button is locked behind a five-second ReconnectTimer countdown. viewType
 * 2 shows the error panel with refresh, retry and help actions. Any other value leaves both
 * layouts as the layout file defines them and wires only the close button.
 */
package com.torrevan.baselib.view.captcha.view;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.view.BaseActivity;
import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;
import com.tormerel.jtlyanalyticsV2.Point;

import java.lang.ref.WeakReference;

public class LimitingTipsActivity extends BaseActivity implements View.OnClickListener {


    public ImageView closeImage;
    public LinearLayout limitingTipsLayout;
    public LinearLayout errorMessageLayout;
    public TextView warningText;
    public TextView reconnectText;
    public TextView errorContentText;
    public TextView errorMessageText;
    public ImageView errorRefreshImage;
    public TextView retryText;
    public TextView helpTextView;

    public String tipsText;
    public String titleText;
    public int viewType;
    public ReconnectTimer reconnectTimer;
    public final long countdownMillis = 5000;
    public boolean isSdkInitRetry;

    @Override
    public void initView() {
        closeImage = (ImageView) findViewId("limiting_tips_close");
        closeImage.setOnClickListener(this);
        limitingTipsLayout = (LinearLayout) findViewId("limiting_tips_ll");
        errorMessageLayout = (LinearLayout) findViewId("error_message_ll");
        // Views are looked up inside each branch, so only the current mode's views are non-null.
        // In onClick, comparisons against the other mode's null fields never match.
        if (1 == viewType) {
            limitingTipsLayout.setVisibility(View.VISIBLE);
            errorMessageLayout.setVisibility(View.GONE);
            warningText = (TextView) findViewId("limiting_tips_warning_tips");
            if (!TextUtils.isEmpty(tipsText)) {
                warningText.setText(tipsText);
            }
            reconnectText = (TextView) findViewId("limiting_tips_reconnect");
            reconnectText.setOnClickListener(this);
            // The countdown must start after reconnectText is assigned, because the timer reads
            // that field when it is constructed.
            startReconnectCountdown();
        } else if (2 == viewType) {
            limitingTipsLayout.setVisibility(View.GONE);
            errorMessageLayout.setVisibility(View.VISIBLE);
            errorRefreshImage = (ImageView) findViewId("error_message_refresh_img");
            errorRefreshImage.setOnClickListener(this);
            helpTextView = (TextView) findViewId("error_message_help_tv");
            helpTextView.setOnClickListener(this);
            retryText = (TextView) findViewId("error_message_retry_tv");
            retryText.setOnClickListener(this);
            errorMessageText = (TextView) findViewId("error_message_tv");
            errorContentText = (TextView) findViewId("error_message_content_tv");
            if (!TextUtils.isEmpty(tipsText)) {
                // The local UUID from Point is appended after a colon. For example, tips "Failed"
                // is shown as "Failed:" followed by the UUID.
                errorMessageText.setText(tipsText + ":" + Point.getLocalUUID(getApplicationContext()));
            }
            if (!TextUtils.isEmpty(titleText)) {
                errorContentText.setText(titleText);
            }
        }
    }

    @Override
    public void cancelLoading() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onClick(View view) {
        // Close cancels the countdown before finishing, so no later tick touches the text view.
        // mActivity is set in onCreate, so this check passes once the activity has been created.
        if (view == closeImage) {
            if (mActivity != null) {
                cancelReconnectCountdown();
            }
            finish();
        } else if (view == reconnectText) {
            // Reconnect reports result 1 and finishes only when a callback is registered; with
            // none, the tap does nothing. While the countdown runs the button cannot be tapped,
            // because onTick keeps it unclickable.
            if (CaptchaLimitingManager.getInstance().getCallHttpRequest() != null) {
                if (mActivity != null) {
                    CaptchaLimitingManager.getInstance().getCallHttpRequest().result(1);
                }
                finish();
            }
        } else if (view == errorRefreshImage || view == retryText) {
            if (CaptchaLimitingManager.getInstance().getCallHttpRequest() != null) {
                // Refresh and retry report 2, or 3 when the isSdkInitRetry extra was true, and
                // then finish.
                int code = 2;
                if (isSdkInitRetry) {
                    code = 3;
                }
                if (CaptchaLimitingManager.getInstance().getCallHttpRequest() != null) {
                    CaptchaLimitingManager.getInstance().getCallHttpRequest().result(code);
                }
                finish();
            }
        } else if (view == helpTextView) {
            if (mActivity != null) {
                // Help hands off to CaptchaLimitingManager.toWebServer without finishing this
                // activity.
                CaptchaLimitingManager.getInstance().toWebServer(mActivity);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // The extra key is spelled orentation, and callers must use exactly that key; otherwise
        // sensor landscape is used.
        int orientation = getIntent().getIntExtra("orentation", ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        setRequestedOrientation(orientation);
        setContentView(findLayoutId("edf_limiting_tips_layout"));
        tipsText = getIntent().getStringExtra("limitTips");
        titleText = getIntent().getStringExtra("limitTipsTitle");
        // viewType defaults to 0, which matches neither panel branch in initView.
        viewType = getIntent().getIntExtra("viewType", 0);
        isSdkInitRetry = getIntent().getBooleanExtra("isSdkInitRetry", false);
        LogUtils.d("WarningTips==" + tipsText + " viewType== " + viewType);
        initView();
    }

    public final void startReconnectCountdown() {
        // The timer runs for countdownMillis (5000) with a tick every 1000 ms.
        reconnectTimer = new ReconnectTimer(reconnectText, countdownMillis, 1000);
        reconnectTimer.start();
    }

    public final void cancelReconnectCountdown() {
        if (reconnectTimer != null) {
            reconnectTimer.stopTimer();
            reconnectTimer = null;
        }
    }

    /**
     * Both static helpers resolve a string resource id by name through findStringId. The inner
     * timer uses them to look up its button texts.
     */
    public static int resolveStringId(LimitingTipsActivity activity, String name) {
        return activity.findStringId(name);
    }

    public static int resolveCountdownStringId(LimitingTipsActivity activity, String name) {
        return activity.findStringId(name);
    }

    public static TextView getReconnectText(LimitingTipsActivity activity) {
        return activity.reconnectText;
    }

    public class ReconnectTimer extends CountDownTimer {

        /**
         * Holds the reconnect text view weakly, so the timer does not keep it alive. Each callback
         * cancels the timer once the view is gone.
         */
        public WeakReference<TextView> viewRef;

        public ReconnectTimer(TextView textView, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            viewRef = new WeakReference<>(getReconnectText(LimitingTipsActivity.this));
        }

        public void stopTimer() {
            cancel();
        }

        @Override
        public void onFinish() {
            if (viewRef.get() == null) {
                cancel();
                return;
            }
            // When the countdown ends, the button shows the server_is_reconnect string, becomes
            // clickable and takes the #F29948 background.
            viewRef.get().setText(resolveStringId(LimitingTipsActivity.this, "server_is_reconnect"));
            viewRef.get().setClickable(true);
            viewRef.get().setBackgroundColor(Color.parseColor("#F29948"));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (viewRef.get() == null) {
                cancel();
            } else {
                viewRef.get().setClickable(false);
                // Each tick keeps the button disabled and shows whole seconds left by integer
                // division, followed by the server_countdown_reconnect string. For example, 3400
                // ms remaining shows 3.
                viewRef.get().setText(millisUntilFinished / 1000 + mActivity.getString(resolveCountdownStringId(LimitingTipsActivity.this, "server_countdown_reconnect")));
            }
        }
    }
}
