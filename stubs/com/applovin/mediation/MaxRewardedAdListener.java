// Stand-in for AppLovin MAX (com.applovin.mediation.MaxRewardedAdListener): the events of a rewarded ad.
package com.applovin.mediation;

public interface MaxRewardedAdListener {
    void onAdLoaded(MaxAd ad);

    void onAdLoadFailed(String adUnitId, MaxError error);

    void onAdDisplayed(MaxAd ad);

    void onAdDisplayFailed(MaxAd ad, MaxError error);

    void onAdHidden(MaxAd ad);

    void onUserRewarded(MaxAd ad, MaxReward reward);

    void onAdClicked(MaxAd ad);
}
