/*
 * An interstitial shown before init fails. After init it shows and closes, and it is reloaded once
 * closed. Two shows queued back to back share the one loaded ad. Results come from both the
 * listener's recorded method names and the Firebase event names.
 */
package com.cytenia.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cytenia.ads.api.CyteNiaAds;
import com.cytenia.ads.api.listener.InterstitialAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsInterstitialTest {

    @Test
    public void interstitialRefusedUntilLoadedThenShowsClosesAndReloads() {
        Activity activity = AdsStart.platform();
        CyteNiaAds ads = CyteNiaAds.getInstance();
        List<String> calls = new ArrayList<>();
        InterstitialAdListener listener = AdsStart.recorder(InterstitialAdListener.class, calls);

        // Before init nothing is loaded, so the show ends in onAdShowError and an ads_show_error
        // event.
        ads.showInterstitialAd(activity, "level_end", listener);
        AdsStart.idle();
        assertEquals(Arrays.asList("onAdShowError"), calls);
        assertTrue(AdsStart.events().contains("ads_show_error"));

        ads.init(activity);
        AdsStart.idle();
        assertTrue(ads.hasInterstitialAd());
        calls.clear();
        ads.showInterstitialAd(activity, "level_end", listener);
        AdsStart.idle();
        assertEquals(Arrays.asList("onAdShow", "onAdClose"), calls);
        List<String> events = AdsStart.events();
        assertTrue(events.contains("ads_interstitial_show"));
        // Two requests and two loads: one from init, and one started after the shown ad closed.
        // That reload is why hasInterstitialAd is true again.
        assertEquals(2, Collections.frequency(events, "ads_interstitial_request"));
        assertEquals(2, Collections.frequency(events, "ads_interstitial_loaded"));
        assertTrue(ads.hasInterstitialAd());
        assertFalse(calls.contains("onAdShowError"));

        calls.clear();
        // Both shows are issued before the looper runs, so the second finds no ad once the first
        // has taken it.
        ads.showInterstitialAd(activity, "level_end", listener);
        ads.showInterstitialAd(activity, "level_end", listener); // the one ad is gone when this one shows
        AdsStart.idle();
        assertEquals(Arrays.asList("onAdShow", "onAdClose", "onAdShowError"), calls);
    }
}
