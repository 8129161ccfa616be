// Stand-in for AppLovin MAX (com.applovin.mediation.ads.MaxRewardedAd). There is no ad network here:
// what a load and a show do is set for the run by the static field outcome (default from the system
// property applovin.outcome, else the environment variable APPLOVIN_OUTCOME):
//   "reward"    load succeeds; show displays the ad, rewards the player, then hides it (default)
//   "skip"      load succeeds; show displays the ad and hides it without a reward
//   "loadFail"  every load fails
//   "showFail"  load succeeds; show fails
// Callbacks come on the main thread, as from the real SDK.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {
    public static String outcome = System.getProperty("applovin.outcome",
            System.getenv().getOrDefault("APPLOVIN_OUTCOME", "reward"));

    private static final Map<String, MaxRewardedAd> ads = new HashMap<>();

    private final String adUnitId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MaxRewardedAdListener listener;
    private MaxAd loadedAd;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** One ad per unit id. */
    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        // The activity is neither kept nor used here, since nothing is drawn on screen.
        MaxRewardedAd ad = ads.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            ads.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        System.out.println("[applovin] load " + adUnitId + " (" + outcome + ")");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if ("loadFail".equals(outcome)) {
                    loadedAd = null;
                    listener.onAdLoadFailed(adUnitId, new MaxError("No fill"));
                } else {
                    loadedAd = new MaxAd(adUnitId);
                    listener.onAdLoaded(loadedAd);
                }
            }
        });
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    /** A loaded ad is shown once; a new load is needed after it. */
    public void showAd() {
        final MaxAd ad = loadedAd;
        loadedAd = null;
        System.out.println("[applovin] show " + adUnitId + " (" + outcome + ")");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ad == null) {
                    listener.onAdDisplayFailed(new MaxAd(adUnitId), new MaxError("Ad not ready"));
                    return;
                }
                if ("showFail".equals(outcome)) {
                    listener.onAdDisplayFailed(ad, new MaxError("Display failed"));
                    return;
                }
                listener.onAdDisplayed(ad);
                if (!"skip".equals(outcome)) {
                    listener.onUserRewarded(ad, new MaxReward());
                }
                listener.onAdHidden(ad);
            }
        });
    }
}
