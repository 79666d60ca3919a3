// Stand-in for AppLovin MAX mediation: the reward a rewarded ad grants (the project reads none of it).
package com.applovin.mediation;

public class MaxReward {
}
