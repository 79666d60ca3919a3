/*
 * Turns MAX paid-impression revenue reports into AdsEventManager revenue events, tagged with the
 * ad format given to the constructor; each banner, interstitial and rewarded wrapper attaches its
 * own instance.
 */
package com.cytenia.adapter.max;

import com.applovin.mediation.MaxAdRevenueListener;
import com.cytenia.ads.analytics.AdsEventManager;
import com.cytenia.ads.core.AdType;
import com.cytenia.base.common.utils.LogUtils;

public class MaxRevenueCallback implements MaxAdRevenueListener {

    private static final String TAG = MaxRevenueCallback.class.getName();
    private AdType mAdType;
    public MaxRevenueCallback(AdType adType) {
        mAdType = adType;
    }

    @Override
    public void onAdRevenuePaid(com.applovin.mediation.MaxAd ad) {
        LogUtils.d(TAG, "onAdRevenuePaid:" + ad.getRevenue());
        // Converts dollars to micros by multiplying by 1,000,000 and truncating toward zero, so
        // 0.0012345 becomes 1234; the currency is always sent as "USD".
        long revenueMicros = (long) (ad.getRevenue() * 1000000);
        AdsEventManager.onAdsRevenue(mAdType.toString(), ad.getAdUnitId(), ad.getNetworkName(), ad.getRevenuePrecision(), revenueMicros, "USD");
    }
}
