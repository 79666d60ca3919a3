/*
 * One rewarded video runs from init to close. The load listener set before init must hear every
 * load, including the reload after close. The show listener must hear show, reward and close in
 * that order, and the request, load, show and complete events must reach Firebase.
 */
package com.cytenia.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cytenia.ads.api.CyteNiaAds;
import com.cytenia.ads.api.listener.RewardAdLoadListener;
import com.cytenia.ads.api.listener.RewardVideoAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsRewardedTest {

    @Test
    public void rewardedShowsRewardsClosesAndEachLoadIsHeard() {
        Activity activity = AdsStart.platform();
        List<String> loads = new ArrayList<>();
        List<String> calls = new ArrayList<>();
        CyteNiaAds ads = CyteNiaAds.getInstance().setRewardAdLoadListener(AdsStart.recorder(RewardAdLoadListener.class, loads));
        ads.init(activity);
        AdsStart.idle();
        // A single load so far, made by init.
        assertEquals(Arrays.asList("onAdLoaded"), loads);
        assertTrue(ads.hasRewardVideoAd());

        ads.showRewardVideoAd(activity, "double_coins", AdsStart.recorder(RewardVideoAdListener.class, calls));
        AdsStart.idle();
        assertEquals(Arrays.asList("onAdShow", "onAdReward", "onAdClose"), calls);
        assertTrue(AdsStart.events().containsAll(Arrays.asList("ads_RV_request", "ads_RV_loaded", "ads_RV_show", "ads_RV_complete")));
        // A second onAdLoaded comes from the reload after close. It shows that the load listener
        // is called for every load, not only the first.
        assertEquals(Arrays.asList("onAdLoaded", "onAdLoaded"), loads);
        assertTrue(ads.hasRewardVideoAd());
    }
}
