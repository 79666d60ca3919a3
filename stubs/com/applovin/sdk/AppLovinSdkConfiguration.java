// Stand-in for the AppLovin MAX SDK: the configuration its init hands back.
// The country is the device's; the consent geography is UNKNOWN unless a test sets userGeography.
package com.applovin.sdk;

import java.util.Locale;

public class AppLovinSdkConfiguration {
    public static ConsentFlowUserGeography userGeography = ConsentFlowUserGeography.UNKNOWN;

    public enum ConsentFlowUserGeography {
        UNKNOWN, GDPR, OTHER
    }

    public String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    public ConsentFlowUserGeography getConsentFlowUserGeography() {
        return userGeography;
    }
}
