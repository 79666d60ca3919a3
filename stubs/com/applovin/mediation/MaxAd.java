// Stand-in for AppLovin MAX mediation (ad service, not reachable here): an ad the stand-in filled.
// Each impression pays revenuePerImpression (USD), 0 unless a test sets it.
package com.applovin.mediation;

public class MaxAd {
    public static double revenuePerImpression = 0;

    private final String adUnitId;

    public MaxAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getNetworkName() {
        return "AppLovin";
    }

    public double getRevenue() {
        return revenuePerImpression;
    }

    public String getRevenuePrecision() {
        return "exact";
    }
}
