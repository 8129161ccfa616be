// Stand-in for AppLovin MAX (com.applovin.mediation.MaxAd): the ad a callback is about.
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;

    public MaxAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public String toString() {
        return "MaxAd(" + adUnitId + ")";
    }
}
