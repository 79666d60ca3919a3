/*
 * An Adjust attribution from a network named in the Remote Config CPE settings sets the user
 * source, notifies the attribute listener and reports a Firebase conversion. Each configured event
 * then reaches Adjust only once its score limit, day limit or both are met. A refusal is logged
 * instead as cpe_limit_report.
 */
package com.cytenia.base;

import static com.cytenia.base.SdkRun.firebase;
import static com.cytenia.base.SdkRun.sql;
import static org.junit.Assert.*;

import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AttributionCpeTest {

    /**
     * Counts every Adjust event recorded so far with this token.
     */
    private static long adjusted(String token) {
        return Adjust.events.stream().filter(e -> e.eventToken.equals(token)).count();
    }

    @Test
    public void attributionSetsUserSourceAndCpeConfigLimitsAdjustEvents() {
        // Group g1 covers the network "tapjoy". level_win uses limit type 1 (score 5), ads_RV_show
        // type 2 (3 days) and ads_interstitial_show type 3 (score 2 and 1 day).
        SdkRun.start("cpe_event_config_v2", "{\"g1\":{\"networks\":[\"tapjoy\"],\"events\":["
                + "{\"event_name\":\"level_win\",\"limit_type\":1,\"score_limit\":5},"
                + "{\"event_name\":\"ads_RV_show\",\"limit_type\":2,\"day_limit\":3},"
                + "{\"event_name\":\"ads_interstitial_show\",\"limit_type\":3,\"score_limit\":2,\"day_limit\":1}]}}");
        String[] type = new String[1];
        AnalyticsManager.getInstance().setAttributeListener(t -> type[0] = t);
        // Before any attribution the user source is not a CPE network.
        assertFalse(ZeusOSSDK.getInstance().userSourceIsCpeNetwork());
        AdjustAttribution attribution = new AdjustAttribution();
        attribution.network = "tapjoy";
        attribution.campaign = "DR-offer";
        Adjust.deliverAttribution(attribution);
        // Attribution handling writes to SQLite on the worker looper, so it is drained before
        // user_source is read.
        SdkRun.drain();
        assertEquals("CPE_Tapjoy_DR", type[0]);
        assertEquals("tapjoy", sql("SELECT user_source FROM zeus_user_info"));
        assertEquals("tapjoy", firebase("adjust_conversion").get(0).getString("network"));
        assertEquals("DR-offer", FirebaseAnalytics.getInstance(null).userProperties.get("adjust_source_campaign"));
        assertTrue(ZeusOSSDK.getInstance().userSourceIsCpeNetwork());

        // score = RV count + IAP LTV x 10; days from the user's creation
        AnalyticsManager analytics = AnalyticsManager.getInstance();
        analytics.logEvent("level_win", null);             // score 0 < 5
        ZeusOSSDK.getInstance().savePurchaseLTV(0.3);
        analytics.logEvent("ads_RV_show", null);           // day 0 < 3; RV count 1
        analytics.logEvent("ads_RV_show", null);           // RV count 2
        analytics.logEvent("level_win", null);             // score 5
        analytics.logEvent("ads_interstitial_show", null); // score 5, day 0 < 1
        List<Bundle> reports = firebase("cpe_limit_report");
        // Four refusals: the first level_win, both ads_RV_show calls and the
        // ads_interstitial_show. The second level_win passes, because 2 RV shows plus 0.3 × 10
        // gives a score of 5, which meets its limit.
        assertEquals(4, reports.size());
        // The first refusal, from the level_win made at score 0, carries 0 under score_limit.
        assertEquals(0, reports.get(0).getInt("score_limit"));
        assertEquals(2, reports.get(1).getInt("limit_type"));
        assertEquals(3, reports.get(3).getInt("limit_type"));
        // lw3k9d is the level_win token, so exactly the second level_win reached Adjust.
        assertEquals(1, adjusted("lw3k9d"));
        assertEquals(0, adjusted("rv8s2m") + adjusted("is5t7q"));

        // Moving user creation three days back puts the user at day 3. That meets the RV limit of
        // 3 and the interstitial limit of 1, and the score of 5 already meets 2.
        sql("UPDATE zeus_user_info SET user_create_time = user_create_time - 3 * 86400000");
        analytics.logEvent("ads_RV_show", null);
        analytics.logEvent("ads_interstitial_show", null);
        assertEquals(2, adjusted("rv8s2m") + adjusted("is5t7q"));
        // Both events now pass, so no further refusal report is logged.
        assertEquals(4, firebase("cpe_limit_report").size());
    }
}
