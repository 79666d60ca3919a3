/*
 * Runs the ads calls the game's script makes through JniHelper after a normal start. Readiness
 * comes from the first rewarded video load reported to the script. An interstitial is then
 * expected to log ads_interstitial_show, and a banner is expected to be added to the content view
 * wrapping a MaxAdView. A rewarded video is expected to report completion and then a new load.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.applovin.mediation.ads.MaxAdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;

import java.util.Arrays;

public class AdsGameTest extends GameStart {

    @Test
    public void interstitialBannerAndRewardedVideoFromTheGame() throws Exception {
        start(new Intent(Intent.ACTION_MAIN));
        awaitScript("gameAgent.onVideoAdLoaded()");

        assertTrue(JniHelper.canShowInterstitialAd());
        JniHelper.ShowInterstitialAd("level_end");
        idle();
        assertTrue(FirebaseAnalytics.getInstance(null).events.stream().anyMatch(e -> e.first.equals("ads_interstitial_show")));

        JniHelper.ShowBannerAd(false);
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner is taken to be the last child of the content view, so anything added there
        // after it would break this lookup.
        ViewGroup banner = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertTrue(banner.getChildAt(0) instanceof MaxAdView);

        assertTrue(JniHelper.CanShowVideoAd(false));
        // Cleared so that the final list holds only the scripts sent after ShowVideoAd and their
        // order can be checked exactly.
        scripts.clear();
        JniHelper.ShowVideoAd("hint");
        idle();
        // rewarded, then the next one loaded
        assertEquals(Arrays.asList("gameAgent.onCompletedVideoAd()", "gameAgent.onVideoAdLoaded()"), scripts);
    }
}
