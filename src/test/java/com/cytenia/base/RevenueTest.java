/*
 * Ad revenue goes to Adjust with a per-network source and adds up into the ads LTV. The LTV is
 * reported to Facebook and Firebase as ua_revenue_report according to the Remote Config threshold
 * type, and to Firebase as Total_Ads_Revenue_001 from 0.01 on. Purchases are also checked for how
 * they count toward Facebook reports and purchase LTV.
 */
package com.cytenia.base;

import static com.cytenia.base.SdkRun.firebase;
import static org.junit.Assert.*;

import com.adjust.sdk.Adjust;
import com.cytenia.base.analytics.api.CyteNiaAnalytics;
import com.cytenia.base.api.AdPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class RevenueTest {

    /** Facebook's ua_revenue_report: FacebookEventLogger.logPurchase only logs it. */
    private static List<String> facebookReports() {
        // Reads the log lines under that tag and drops the first 27 characters of each matching
        // message, leaving the amount.
        return ShadowLog.getLogsForTag("com.cytenia.base.p").stream().map(item -> item.msg)
                .filter(m -> m.startsWith("log fb pay event")).map(m -> m.substring(27)).collect(Collectors.toList());
    }

    private static void startWith(String threshold, String type) {
        // The same threshold item is used for both the fb and the firebase keys.
        String item = "{\"threshold\":" + threshold + ",\"valueType\":\"" + type + "\"}";
        SdkRun.start("revenue_report_threshold", "{\"fb\":" + item + ",\"firebase\":" + item + "}");
    }

    @Test
    public void adRevenueReachesAdjustLtvThresholdReportsAndTaichi() {
        SdkRun.start();
        CyteNiaAnalytics analytics = CyteNiaAnalytics.getInstance();
        analytics.reportAdRevenueToAdjust(0.04, "USD", AdPlatform.MAX);
        analytics.reportAdRevenueToAdjust(0.02, "USD", AdPlatform.ADMOB);
        assertEquals("applovin_max_sdk", Adjust.adRevenues.get(0).source);
        assertEquals("admob_sdk", Adjust.adRevenues.get(1).source);

        // default threshold: TAICHI 0.1 for Facebook and Firebase; Taichi reports from 0.01
        for (int i = 0; i < 3; i++) {
            // saveAdsLTV counts in millionths: 40000 adds 0.04. Three saves reach 0.12, which
            // crosses the 0.1 threshold on the third. Each save also reaches 0.01 and logs
            // Total_Ads_Revenue_001.
            analytics.saveAdsLTV(40000);
        }
        analytics.saveAdsLTV(4000);
        // Two saves of 0.004 only accumulate: 0.008 is below both 0.01 and the next Facebook
        // threshold. The LTV is now 3 × 0.04 + 2 × 0.004 = 0.128.
        analytics.saveAdsLTV(4000);
        assertEquals(0.128, ZeusOSSDK.getInstance().getAdsLTV(), 1e-9);
        assertEquals(List.of("0.12"), facebookReports());
        assertEquals(0.12, firebase("ua_revenue_report").get(0).getDouble("value"), 1e-9);
        assertEquals(3, firebase("Total_Ads_Revenue_001").size());
        analytics.saveAdsLTV(4000);
        // The third 0.004 brings the Taichi sum to 0.012, so the fourth Total_Ads_Revenue_001
        // carries 0.012.
        assertEquals(0.012, firebase("Total_Ads_Revenue_001").get(3).getDouble("value"), 1e-9);

        ZeusOSSDK sdk = ZeusOSSDK.getInstance();
        sdk.savePurchaseLTV(2.99);
        sdk.savePurchaseLTV(0); // refused
        sdk.savePayCount();
        sdk.savePayCount();
        assertEquals(2.99, sdk.getPurchaseLTV(), 1e-9);
        assertEquals(2, sdk.getPayCount());
        assertFalse(sdk.getCheatFlag());
        sdk.setCheatFlag(true);
        assertTrue(sdk.getCheatFlag());
        // Under TAICHI the 2.99 purchase gives no Facebook report, so the count is still 1.
        assertEquals(1, facebookReports().size());

        // next start, ARO without threshold: each revenue reported
        startWith("0", "ARO");
        // Under ARO with threshold 0, the 0.03 is reported at once, while the 1.99 purchase gives
        // no report.
        analytics.saveAdsLTV(30000);
        sdk.savePurchaseLTV(1.99);
        // BLD adds up to its threshold and reports purchases
        startWith("0.05", "BLD");
        analytics.saveAdsLTV(30000);
        // Under BLD the first 0.03 stays below 0.05, and the second brings the sum to 0.06, which
        // is reported. The 0.99 purchase is reported.
        analytics.saveAdsLTV(30000);
        sdk.savePurchaseLTV(0.99);
        // IAP: no ad revenue report, purchases reported
        startWith("0.01", "IAP");
        // Under IAP the 0.05 of ad revenue is not reported, and the 4.99 purchase is.
        analytics.saveAdsLTV(50000);
        sdk.savePurchaseLTV(4.99);
        assertEquals(List.of("0.12", "0.03", "0.06", "0.99", "4.99"), facebookReports());
        // Three ua_revenue_report events in Firebase: the ad revenue reports 0.12, 0.03 and 0.06.
        // None of the purchases appears there.
        assertEquals(3, firebase("ua_revenue_report").size());
    }
}
