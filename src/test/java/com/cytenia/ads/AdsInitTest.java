/*
 * Init is driven through an InitListener recorder. A null activity gives onFailed. A real activity
 * gives onSuccess, starts AppLovin with the three ad unit ids from settings and leaves both ad
 * kinds loaded. A repeated init adds no callback.
 */
package com.cytenia.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.applovin.sdk.AppLovinSdkSettings;
import com.cytenia.ads.api.CyteNiaAds;
import com.cytenia.ads.api.listener.InitListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsInitTest {

    @Test
    public void initStartsMaxWithSettingsUnitIdsOnceAndRefusesNullActivity() {
        Activity activity = AdsStart.platform();
        List<String> calls = new ArrayList<>();
        CyteNiaAds ads = CyteNiaAds.getInstance().setInitListener(AdsStart.recorder(InitListener.class, calls));

        // Even with a null activity the listener is called, but only once the looper idles.
        ads.init(null);
        AdsStart.idle();
        assertEquals(Arrays.asList("onFailed"), calls);

        ads.init(activity);
        AdsStart.idle();
        assertEquals(Arrays.asList("onFailed", "onSuccess"), calls);
        assertEquals(Arrays.asList("b1a2n3n4e5r6", "i1n2t3e4r5s6", "r1e2w3a4r5d6"),
                AppLovinSdkSettings.initializationAdUnitIds);
        assertTrue(ads.hasInterstitialAd() && ads.hasRewardVideoAd());

        ads.init(activity);
        AdsStart.idle();
        // The size is still 2, so a repeat init after success does not call the listener again.
        assertEquals(2, calls.size());
    }
}
