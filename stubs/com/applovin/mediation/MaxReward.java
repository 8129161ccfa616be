// Stand-in for AppLovin MAX (com.applovin.mediation.MaxReward): the reward of a watched rewarded ad.
package com.applovin.mediation;

public class MaxReward {
}
