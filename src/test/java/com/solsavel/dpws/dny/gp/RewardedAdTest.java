/*
 * Drives rewarded ads through game commands. The init, reward-ad init and show commands must
 * report the init, displayed, rewarded and hidden callbacks with 1 each. Setting
 * MaxRewardedAd.outcome to loadFail then makes the next load report its failure message.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.applovin.mediation.ads.MaxRewardedAd;

import org.junit.Test;

public class RewardedAdTest extends AppTest {

    @Test
    public void rewardedAdLoadsShowsRewardsAndReportsALoadFailure() throws Exception {
        app.start(new Intent(Intent.ACTION_MAIN));
        run("InitAdMob key1", "InitRewardAd unit1", "ShowRewardAd");
        assertEquals("1", sent("OnAppLovinInitCallback"));
        assertEquals("1", sent("OnAppLovinRewardedDisplayed"));
        assertEquals("1", sent("OnAppLovinRewarded"));
        assertEquals("1", sent("OnAppLovinRewardedHidden"));
        MaxRewardedAd.outcome = "loadFail";
        run("loadAd");
        assertEquals("No fill", sent("OnAppLovinRewardedLoadFail"));
    }
}
