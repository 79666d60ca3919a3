/*
 * A paid interstitial impression must be reported to Adjust with the AppLovin MAX source and
 * logged as ads_revenue in Firebase. It must also be added to the ads LTV that the ads module
 * reads back.
 */
package com.cytenia.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.cytenia.ads.api.CyteNiaAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsRevenueTest {

    @Test
    public void paidImpressionReachesAdjustFirebaseAndAdsLtv() {
        Activity activity = AdsStart.platform();
        CyteNiaAds ads = CyteNiaAds.getInstance();
        ads.init(activity);
        AdsStart.idle();
        // Set after init so that the next impression carries 0.25. Because this is the only
        // impression the test pays for, the LTV read back is also 0.25.
        com.applovin.mediation.MaxAd.revenuePerImpression = 0.25;

        // The listener is null. The impression is still paid and reported.
        ads.showInterstitialAd(activity, "level_end", null);
        AdsStart.idle();
        AdjustAdRevenue revenue = Adjust.adRevenues.get(Adjust.adRevenues.size() - 1);
        assertEquals("applovin_max_sdk", revenue.source);
        assertEquals(0.25, revenue.revenue, 1e-9);
        assertTrue(AdsStart.events().contains("ads_revenue"));
        assertEquals(0.25, ads.getAdsLTV(), 1e-9);
    }
}
