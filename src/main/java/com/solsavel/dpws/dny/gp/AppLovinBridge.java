/*
 * Bridges Unity game code to AppLovin MAX rewarded ads. A single shared instance keeps the
 * activity and one rewarded ad, initializes the SDK with the terms and privacy flow turned on, and
 * reports each ad event to Unity. Each report uses UnitySendMessage to the "_GameRoot" object,
 * with one method name per event. The expected order is initSdk, then initRewardedAd, then showAd
 * once a load has succeeded. After a hide or a display failure the ad is loaded again. Load
 * failures retry with exponential backoff counted in retryAttempt, which is reset on success.
 */
package com.solsavel.dpws.dny.gp;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.unity3d.player.UnityPlayer;

import java.util.concurrent.TimeUnit;

public class AppLovinBridge implements MaxRewardedAdListener {
    private static final String TAG = "AppLovin";

    /**
     * The activity captured by the first getInstance call; it is the context for the SDK and the
     * ad, and the target for runOnUiThread.
     */
    private Activity mActivity;
    private String mAdUnitId;           // 广告单元ID
    private MaxRewardedAd rewardedAd;   // 激励广告实例
    /**
     * Consecutive load failures since the last successful load; onAdLoadFailed turns it into the
     * backoff delay.
     */
    private int retryAttempt;

    private static AppLovinBridge instance;

    /**
     * The activity argument is only used on the first call; later calls get the existing instance
     * with its original activity.
     */
    public static AppLovinBridge getInstance(Activity activity) {
        if (instance == null) {
            instance = new AppLovinBridge(activity);
        }
        return instance;
    }

    private AppLovinBridge(Activity activity) {
        mActivity = activity;
    }

    /**
     * 初始化AppLovin SDK
     */
    public void initSdk(String sdkKey) {
        AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder(sdkKey, mActivity)
           .setMediationProvider("max")
           .build();

        final AppLovinSdkSettings settings = AppLovinSdk.getInstance(mActivity).getSettings();

        // The terms and privacy flow settings are changed on the SDK settings before initialize is
        // called below.
        settings.getTermsAndPrivacyPolicyFlowSettings().setEnabled(true);
        settings.getTermsAndPrivacyPolicyFlowSettings().setPrivacyPolicyUri(Uri.parse("https://cdn.example/privacy.html"));
        settings.getTermsAndPrivacyPolicyFlowSettings().setTermsOfServiceUri(Uri.parse("https://cdn.example/terms.html"));

        AppLovinSdk.getInstance(mActivity).initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // AppLovin SDK is initialized, notify Unity.
                Log.d(TAG, "AppLovin SDK 初始化完成");
                // Unity gets "1" on OnAppLovinInitCallback; the configuration passed in is not
                // read.
                UnityPlayer.UnitySendMessage("_GameRoot", "OnAppLovinInitCallback", "1");
            }
        });
    }

    /**
     * 加载激励广告
     */
    public void loadAd() {


        // Does nothing until initRewardedAd has created the ad, so earlier calls are dropped
        // without notice.
        if (rewardedAd != null) {
            Log.d(TAG, "开始广告加载");
            rewardedAd.loadAd();
        }
    }


    /**
     * 初始化激励广告
     */
    public void initRewardedAd(String unitId) {
        mAdUnitId = unitId;

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The ad and its listener are created only once; a later call with another unit id
                // stores it but only reloads the existing ad.
                if (rewardedAd == null) {
                    rewardedAd = MaxRewardedAd.getInstance(mAdUnitId, mActivity);
                    rewardedAd.setListener(AppLovinBridge.this);
                }

                rewardedAd.loadAd();
                Log.d(TAG, "initRewardedAd -> 开始加载广告, 广告单元ID = " + mAdUnitId);
            }
        });
    }

    /**
     * 展示激励广告
     */
    public void showAd() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // isReady only turns true after a load succeeds; otherwise an error is logged and
                // Unity receives no message.
                if (rewardedAd != null && rewardedAd.isReady()) {
                    rewardedAd.showAd();
                    Log.d(TAG, "showAd -> 广告已准备就绪, 开始播放");
                } else {
                    Log.e(TAG, "showAd -> 广告未准备好");
                }
            }
        });
    }

    /**
     * 广告加载成功时调用
     */
    @Override
    public void onAdLoaded(MaxAd ad) {
        // Rewarded ad is ready to be shown. rewardedAd.isReady() will now return 'true'

        // Reset retry attempt
        retryAttempt = 0;

        Log.d(TAG, "广告加载成功");

        UnityPlayer.UnitySendMessage("_GameRoot", "OnAppLovinRewardedLoaded", "1");
    }

    /**
     * 广告加载失败时调用
     */
    @Override
    public void onAdLoadFailed(final String adUnitId, MaxError error) {
        // Rewarded ad failed to load.
        // Retry with exponentially higher delays up to a maximum delay (in this case 64 seconds).

        retryAttempt++;
        // The delay doubles with each consecutive failure, capped at 2^6 seconds: attempt 1 gives
        // 2000 ms, attempt 3 gives 8000 ms, and attempt 6 or later gives 64000 ms.
        final long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

        Log.e(TAG, "onAdLoadFailed -> " + error.getMessage() + ", 将在 " + delayMillis + " 毫秒后重试");

        // Unity is told about every failure, including those that will be retried.
        UnityPlayer.UnitySendMessage("_GameRoot", "OnAppLovinRewardedLoadFail", error.getMessage());

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The retry is posted on the main looper, and rewardedAd is checked again when it
                // fires.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (rewardedAd != null) {
                            rewardedAd.loadAd();
                        }
                    }
                }, delayMillis);
            }
        });
    }

    /**
     * 广告展示时调用
     */
    @Override
    public void onAdDisplayed(MaxAd ad) {
        Log.d(TAG, "广告已展示");

        UnityPlayer.UnitySendMessage("_GameRoot", "OnAppLovinRewardedDisplayed", "1");
    }

    /**
     * 广告展示失败时调用
     */
    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        Log.e(TAG, "onAdDisplayFailed -> " + error.getMessage());

        // The SDK error message is passed to Unity as the payload, then a new load is started.
        UnityPlayer.UnitySendMessage("_GameRoot", "OnAppLovinRewardedDisplayFail", error.getMessage());

        // Rewarded ad failed to display. Load the next ad.
        if (rewardedAd != null) {
            rewardedAd.loadAd();
        }
    }

    /**
     * 广告关闭时调用
     */
    @Override
    public void onAdHidden(MaxAd ad) {
        Log.d(TAG, "onAdHidden -> 重新加载下一个广告");

        // Unity hears about the close before the next ad starts loading.
        UnityPlayer.UnitySendMessage("_GameRoot", "OnAppLovinRewardedHidden", "1");

        // Rewarded ad is hidden. Pre-load the next ad.
        if (rewardedAd != null) {
            rewardedAd.loadAd();
        }
    }

    /**
     * 观看完成并发放激励时调用
     */
    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        Log.d(TAG, "onUserRewarded -> 奖励已发放");

        // This is the only signal that a reward was granted; the reward's amount and label are not
        // passed on.
        UnityPlayer.UnitySendMessage("_GameRoot", "OnAppLovinRewarded", "1");
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        Log.d(TAG, "广告被点击");

        UnityPlayer.UnitySendMessage("_GameRoot", "OnAppLovinRewardedClicked", "1");
    }

    /**
     * Static, so Unity can call it without an instance; it uses Unity's current activity rather
     * than mActivity and returns silently when there is none.
     */
    public static void ShowMediationDebugger() {
        Log.d(TAG, "ShowMediationDebugger -> 显示广告调试器");

        Activity activity = UnityPlayer.currentActivity;
        if (activity == null) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppLovinSdk.getInstance(activity).showMediationDebugger();
            }
        });
    }
}
