/*
 * Base class for game-level tests. start brings up a StandInServer on a free port, points the SDK
 * at it through the cytenia.server.host property and builds AppActivity from the given launch
 * intent through Robolectric. Subclasses then call JniHelper as the game's script would and read
 * the replies from scripts, the list shared with Cocos2dxJavascriptJavaBridge. The server is
 * stopped after each test, so every test must call start.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.cytenia.base.ServerJobsTest;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import standin.server.StandInServer;

/** Starts the game as Android does: the server stand-in running, RequestProxy pointed at it, AppActivity set up. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameStart {
    /**
     * Static and shared by all tests, so a test that checks exact contents clears it first, as
     * AdsGameTest and BridgeGameTest do.
     */
    static final List<String> scripts = Cocos2dxJavascriptJavaBridge.scripts;
    StandInServer server;
    ActivityController<AppActivity> controller;
    AppActivity activity;

    void start(Intent launch) throws Exception {
        server = StandInServer.start(0);
        System.setProperty("cytenia.server.host", server.url());
        controller = Robolectric.buildActivity(AppActivity.class, launch).setup();
        activity = controller.get();
        // Runs the work posted during setup before the test reads any state.
        idle();
        // Clearing the started activities makes nextStarted return only intents that the test
        // itself caused.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the push permission request
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the game's JavaScript has been handed this script. */
    static void awaitScript(String script) throws Exception {
        // await returns quietly on timeout, so the assertion turns a missed script into a failure
        // named after that script.
        ServerJobsTest.await(() -> scripts.contains(script));
        assertTrue(script, scripts.contains(script));
    }

    /**
     * Robolectric removes the intent it returns, so each call gives the next started activity, or
     * null once none are left.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Registers a package with only its name set, which is enough for lookups by package name.
     */
    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
