/*
 * A debug-mode init reads app key and Adjust tokens from settings, and calls back only after
 * Remote Config values are in place. ZeusCache keeps plain and encrypted values apart.
 */
package com.cytenia.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cytenia.base.api.CyteNiaPlatform;
import com.cytenia.base.common.cache.ZeusCache;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class PlatformStartTest {

    @Test
    public void initReadsSettingsAndCallsBackAfterRemoteConfig() {
        Application app = RuntimeEnvironment.getApplication();
        // The value is published before init, so the finish callback can see it through
        // ConfigProvider.
        FirebaseRemoteConfig.getInstance().setValue("revenue_report_threshold",
                "{\"fb\":{\"threshold\":0.5,\"valueType\":\"BLD\"}}");
        AtomicBoolean finished = new AtomicBoolean();
        // The callback checks the value at the moment it runs, so finished is true only if Remote
        // Config was already applied when init called back.
        CyteNiaPlatform.getInstance().init(app, true, () -> finished.set(
                ConfigProvider.getInstance().getString("revenue_report_threshold").contains("BLD")));
        // Init posts its work to the main looper; nothing has finished until the looper idles.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(finished.get());
        assertEquals("YOUR_APP_KEY", ZeusOSSDK.getInstance().getAppkey());
        assertEquals("pxc7a2b9d4e1", AdjustEventConfig.getAppToken());
        assertEquals("lw3k9d", AdjustEventConfig.getEventToken("level_win"));

        ZeusCache cache = ZeusCache.getInstance();
        cache.saveString("plain_key", "plain value");
        cache.saveIntEncryption("secret_key", 42);
        assertEquals("plain value", cache.getString("plain_key"));
        assertEquals(42, cache.getIntEncryption("secret_key"));
        // A value saved encrypted is not readable as a plain int; getInt answers 0.
        assertEquals(0, cache.getInt("secret_key"));
    }
}
