/*
 * Exercises JniHelper's bridge after a start from a view intent: the deep link and installed-app
 * checks, the channel and country getters, Firebase events built from colon-separated strings,
 * Adjust events, the back key and going to background. The packages are registered with the
 * package manager before start; GameStartTest expects them to be reported absent on a plain start.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.api.lifecycle.ActivityLifecycleAdapter;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;

import java.util.List;
import java.util.Locale;

public class BridgeGameTest extends GameStart {

    @Test
    public void eventsGettersBackKeyAndBackground() throws Exception {
        install("com.facebook.katana");
        install("com.yunbu.jigsaw.cross");
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://pixelcross.example/gift?id=7")));
        assertTrue(JniHelper.isDeepLinkGift());
        assertTrue(JniHelper.haveFBApp());
        assertTrue(JniHelper.isInstalledApp("com.yunbu.jigsaw.cross"));
        assertEquals("default", JniHelper.getChannel());
        assertEquals(Locale.getDefault().getCountry(), JniHelper.getCurrentCountry());

        List<android.util.Pair<String, Bundle>> events = FirebaseAnalytics.getInstance(null).events;
        // Each string holds key:value pairs, so "level:3:stars:2" gives two keys. Values are typed
        // by their form: "daily" is kept as a string, 2 as an int and 12.5 as a float.
        JniHelper.firebaseEvent("level_win", "mode:daily", "level:3:stars:2", "time:12.5");
        Bundle params = events.get(events.size() - 1).second;
        assertEquals("daily", params.getString("mode"));
        assertEquals(2, params.getInt("stars"));
        assertEquals(12.5f, params.getFloat("time"), 0);
        // "mode:daily:odd" has an odd number of parts; the event is still logged under its name,
        // but with null parameters.
        JniHelper.firebaseEvent("hint_used", "mode:daily:odd", "", null); // malformed list skipped
        assertEquals("hint_used", events.get(events.size() - 1).first);
        assertNull(events.get(events.size() - 1).second);

        // tjEvent sends a token looked up for the given name, while tjAdjust sends the token it is
        // given; the two are read back as the last two Adjust events.
        JniHelper.tjEvent("passed5");
        JniHelper.tjAdjust("abc123");
        assertEquals("91hiim", Adjust.events.get(Adjust.events.size() - 2).eventToken);
        assertEquals("abc123", Adjust.events.get(Adjust.events.size() - 1).eventToken);

        activity.onBackPressed();
        assertEquals("gameAgent.onAndroidBack()", scripts.get(scripts.size() - 1));
        // A lifecycle listener that returns true from onBackPressed takes the key, so the second
        // press sends no script, and clearing scripts first leaves the background script as the
        // only entry.
        ZeusOSSDK.getInstance().addLifecycleListener(new ActivityLifecycleAdapter() {
            @Override
            public boolean onBackPressed() {
                return true;
            }
        });
        scripts.clear();
        activity.onBackPressed(); // taken by the listener
        controller.pause();
        // Scripts are compared as exact text, and this one ends with a semicolon while the
        // back-key script does not.
        assertEquals(List.of("gameAgent.onAppEnterBackground();"), scripts);
    }
}
