/*
 * Checks, under Robolectric, that a device whose advertising id the server lists as a test device
 * switches the SDK into debug mode and caches that flag, and that a feedback report reaches the
 * server. Each test starts a fresh StandInServer before it runs and stops it afterwards. The SDK
 * is pointed at the server through the cytenia.server.host system property, which is set before
 * init so that the SDK's requests go there. The static await helper is shared with other test
 * classes: it runs the main looper so that posted callbacks fire while background work finishes.
 */
package com.cytenia.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.cytenia.base.api.CyteNiaPlatform;
import com.cytenia.base.api.FeedbackCategory;
import com.cytenia.base.common.cache.ZeusCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/** Feedback and the test-device check against the server stand-in, the SDK started as a released game. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server pick a free port, and the host property is taken from url() so it
        // carries whichever port was chosen.
        server = StandInServer.start(0);
        System.setProperty("cytenia.server.host", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls at most 200 times, idling the main looper and then sleeping 25 ms, so it gives up
     * after about 5 seconds without failing; callers assert afterwards, so a timeout shows up as
     * the assertion that follows.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void registeredDeviceTurnsDebugOnAndFeedbackReachesServer() throws Exception {
        // The one-element array lets the lambda hand the id back; the looper idle that follows
        // lets a callback posted to the main looper run before adId[0] is read.
        String[] adId = new String[1];
        Adjust.getGoogleAdId(null, id -> adId[0] = id);
        shadowOf(Looper.getMainLooper()).idle();
        // The id is registered before init so the device check made during start finds it.
        server.testDevices.add(adId[0]);

        CyteNiaPlatform.getInstance().init(RuntimeEnvironment.getApplication(), false, null);
        await(() -> ZeusOSSDK.getInstance().isDebugMode());
        assertTrue(ZeusOSSDK.getInstance().isDebugMode());
        assertEquals("true", ZeusCache.getInstance().getString("cytenia_testdevice_flag"));

        // the next start takes the cached flag without asking the server
        server.stop();
        // With the server stopped and debug mode cleared, the debug mode that checkTestDevice
        // turns back on can only come from the cached "true" flag.
        ZeusOSSDK.getInstance().setDebugMode(false);
        DeviceTestHelper.checkTestDevice(adId[0]);
        assertTrue(ZeusOSSDK.getInstance().isDebugMode());
        // A new server gets a new port, so the host property must be set again before the feedback
        // requests.
        server = StandInServer.start(0);
        System.setProperty("cytenia.server.host", server.url());

        // The first report has empty content and the second has no category; the checks below
        // expect only the third, which has both, to reach the server.
        CyteNiaPlatform.getInstance().reportFeedback("Ann", "ann@example.com", FeedbackCategory.BUG, "");
        CyteNiaPlatform.getInstance().reportFeedback("Ann", "ann@example.com", null, "hint button");
        CyteNiaPlatform.getInstance().reportFeedback("Ann", "ann@example.com", FeedbackCategory.BUG, "hint button stuck");
        await(() -> !server.feedback.isEmpty());
        // Exactly one entry is expected, with the category sent in lower case and the advertising
        // id attached as gpsAdid.
        assertEquals(1, server.feedback.size());
        assertEquals("bug", server.feedback.get(0).getString("category"));
        assertEquals("hint button stuck", server.feedback.get(0).getString("content"));
        assertEquals("ann@example.com", server.feedback.get(0).getString("email"));
        assertEquals(adId[0], server.feedback.get(0).getString("gpsAdid"));
    }
}
