/*
 * Analytics calls are routed to Firebase, Facebook and Adjust, which keep the calls they receive
 * in lists. Level, user level and login state is stored in the analytics SQLite database. Props,
 * stage, guide and user property calls end up as Firebase events, default parameters or user
 * properties. Adjust counts are measured from a size taken before each step, because those lists
 * keep growing across starts. Database reads come after SdkRun.drain, which runs the SDK's worker
 * looper.
 */
package com.cytenia.base;

import static com.cytenia.base.SdkRun.firebase;
import static com.cytenia.base.SdkRun.sql;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private final AnalyticsManager analytics = AnalyticsManager.getInstance();

    @Test
    public void eventsReachFirebaseFacebookAndAdjustUnlessCheatFlag() {
        SdkRun.start();
        // The cheat flag is cleared first, because while it is set no event reaches Adjust.
        ZeusOSSDK.getInstance().setCheatFlag(false);
        // Baseline for the Adjust list, which keeps events from earlier starts.
        int adjusted = Adjust.events.size();
        Bundle params = new Bundle();
        analytics.logEvent("ads_interstitial_show", params);
        analytics.logEvent("menu_open", null);
        // Bundle does not override equals, so this passes only if Firebase got the very Bundle
        // that was passed in.
        assertEquals(params, firebase("ads_interstitial_show").get(0));
        assertEquals("menu_open", AppEventsLogger.events.get(AppEventsLogger.events.size() - 1).first);
        // One more Adjust event, not two: menu_open has no Adjust token, while
        // ads_interstitial_show is sent with its configured token.
        assertEquals(adjusted + 1, Adjust.events.size());
        assertEquals("is5t7q", Adjust.events.get(adjusted).eventToken);

        ZeusOSSDK.getInstance().setCheatFlag(true);
        analytics.logEvent("ads_interstitial_show", null);
        // Firebase still gets the event while the cheat flag is set (2 in total), but the Adjust
        // count does not move.
        assertEquals(2, firebase("ads_interstitial_show").size());
        assertEquals(adjusted + 1, Adjust.events.size());
    }

    @Test
    public void levelsUserAndPropsKeptInSqliteAndReported() {
        SdkRun.start();
        ZeusOSSDK.getInstance().setCheatFlag(false);
        int before = Adjust.events.size();
        analytics.logLevelWin("main", "1", 5);         // refused: no enter
        for (int i = 0; i < 2; i++) {
            analytics.logLevelEnter("main", "1");
            analytics.logLevelWin("main", "1", 30);
        }
        analytics.logLevelEnter(null, "7");
        analytics.logLevelWin(null, "7", 12);
        analytics.logLevelEnter(null, "mission_a3");
        analytics.logLevelWin(null, "mission_a3", 9); // no Adjust / Facebook report
        analytics.logLevelFailed(null, "9", 4);       // refused: no enter
        analytics.logLevelEnter(null, "9");
        analytics.logLevelFailed(null, "9", 4);
        analytics.logLevelFailed(null, "9", 4);       // refused: already ended
        analytics.logUserLevel(3);
        analytics.logUserLevel(2);                    // refused: only upward
        // Level and user writes run on the ThreadHelper looper. Draining it first puts the rows in
        // SQLite before they are read.
        SdkRun.drain();
        List<AdjustEvent> adjusted = Adjust.events.subList(before, Adjust.events.size());
        assertEquals("2", sql("SELECT level_count FROM cytenia_level_info WHERE level_type = 'main' AND level_id = '1'"));
        assertEquals("-1", sql("SELECT level_state FROM cytenia_level_info WHERE level_id = '9'"));
        // 4 equals the accepted wins (two of main 1, then 7 and mission_a3). The one accepted
        // failure adds nothing.
        assertEquals("4", sql("SELECT level_count FROM zeus_user_info"));
        assertEquals("3", sql("SELECT user_lv FROM zeus_user_info"));
        // 4 wins reached Firebase, even mission_a3, which skips Adjust and Facebook.
        assertEquals(4, firebase("level_win").size());
        assertEquals(1, firebase("level_failed").size());
        assertEquals(1, firebase("user_lv_up").size());
        // Three Adjust events: the two wins of main 1 and the win of 7. Neither the failure nor
        // the user level change adds one.
        assertEquals(3, adjusted.size());
        // level_id joins the type and the id with an underscore. With a null type, as for 7, the
        // id stands alone.
        assertEquals("main_1", adjusted.get(1).partnerParameters.get("level_id"));
        assertEquals("7", adjusted.get(2).partnerParameters.get("level_id"));
        // mission_a3 skips Facebook, so the last Facebook event is still the win of level 7.
        assertEquals("7", AppEventsLogger.events.get(AppEventsLogger.events.size() - 1).second.getString("fb_level"));

        analytics.logPropsObtain("hint", "daily", 3, 5);
        analytics.logPropsConsume("hint", "level", 1, 4);
        analytics.logUnlockStage("forest");
        analytics.logGuideClick(2);
        analytics.setUserProperty("vip", "gold");
        Bundle properties = new Bundle();
        properties.putString("theme", "dark");
        analytics.setUserProperties(properties);
        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(null);
        assertEquals(5, firebase("prop_obtain").get(0).getInt("currentNum"));
        assertEquals("level", firebase("prop_consume").get(0).getString("reason"));
        // logUnlockStage sets a Firebase default parameter rather than logging an event.
        assertEquals("forest", firebase.defaultParameters.getString("stage_id"));
        assertEquals(2, firebase("guide_click").get(0).getInt("step_id"));
        // setUserProperty goes to Firebase user properties, while setUserProperties copies its
        // Bundle into default parameters.
        assertEquals("gold", firebase.userProperties.get("vip"));
        assertEquals("dark", firebase.defaultParameters.getString("theme"));

        // the next start on a later day counts one more login day
        sql("UPDATE zeus_user_info SET timestamp = timestamp - 86400000");
        // Moving the stored timestamp 86400000 ms back makes this start fall on a later day.
        // login_dayCount goes from 1 to 2 in SQLite and in the Firebase default parameters.
        SdkRun.start();
        assertEquals("2", sql("SELECT login_dayCount FROM zeus_user_info"));
        assertEquals("2", firebase.defaultParameters.getString("login_dayCount"));
    }
}
