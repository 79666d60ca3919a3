/*
 * With consent geography set to GDPR and an IAB TCF purpose string stored, the ads module must
 * report that the CMP is required. Showing the CMP to an existing user must then pass the stored
 * refusal to Adjust's google_dma sharing options and to Firebase consent once the main looper
 * runs. Test device hashes must reach AppLovin settings unchanged.
 */
package com.cytenia.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.adjust.sdk.Adjust;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.cytenia.ads.api.CyteNiaAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdsConsentTest {

    @Test
    public void cmpFlowReportsConsentAndTestDevicesReachMax() {
        Activity activity = AdsStart.platform();
        CyteNiaAds ads = CyteNiaAds.getInstance();
        AppLovinSdkConfiguration.userGeography = AppLovinSdkConfiguration.ConsentFlowUserGeography.GDPR;
        // commit writes synchronously, so the string is stored before isCMPRequired and the CMP
        // flow read it.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("IABTCF_PurposeConsents", "0111").commit();
        assertTrue(ads.isCMPRequired());

        ads.showCMPForExistUser(activity);
        // Runs what the CMP flow posted to the main looper, so consent has been sent before the
        // checks.
        AdsStart.idle();
        // Only the newest sharing is read, the one this flow sent. eea 1 and ad_user_data 0 follow
        // from the refused purpose in the stored string.
        Map<String, String> dma = Adjust.sharings.get(Adjust.sharings.size() - 1).granularOptions.get("google_dma");
        assertEquals("1", dma.get("eea"));
        assertEquals("0", dma.get("ad_user_data"));
        assertEquals(FirebaseAnalytics.ConsentStatus.DENIED,
                FirebaseAnalytics.getInstance(activity).consent.get(FirebaseAnalytics.ConsentType.AD_STORAGE));

        List<String> ids = Arrays.asList("hash-1", "hash-2");
        ads.setTestDeviceHashIds(ids);
        assertEquals(ids, AppLovinSdkSettings.testDeviceAdvertisingIds);
    }
}
