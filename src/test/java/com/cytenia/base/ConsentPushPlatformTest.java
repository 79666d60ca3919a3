/*
 * Covers four platform areas. UMP and IAB TCF consent results reach Firebase and Adjust and are
 * resent at the next start. Push setup asks for notification permission, logs the request and any
 * refusal, and hands the tapped notification's data to the caller. Config getters, the Play Store
 * link, the signing key hash and standard time are read. One Lifecycle call per callback is fanned
 * out to registered listeners, even when one removes itself during dispatch.
 */
package com.cytenia.base;

import static com.cytenia.base.SdkRun.firebase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import com.adjust.sdk.Adjust;
import com.cytenia.base.api.CyteNiaPlatform;
import com.cytenia.base.api.CyteNiaPlatform.Lifecycle;
import com.cytenia.base.api.lifecycle.ActivityLifecycleAdapter;
import com.cytenia.base.api.lifecycle.ActivityLifecycleManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus;
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ConsentPushPlatformTest {

    /**
     * The google_dma options of the newest Adjust third-party sharing.
     */
    private static Map<String, String> lastSharing() {
        return Adjust.sharings.get(Adjust.sharings.size() - 1).granularOptions.get("google_dma");
    }

    @Test
    public void umpConsentReachesFirebaseAndAdjustAndIsKeptForNextStart() {
        SdkRun.start();
        // At the first start, with no consent result yet, the user is sent as outside the EEA with
        // both options granted.
        assertEquals(Map.of("eea", "0", "ad_personalization", "1", "ad_user_data", "1"), lastSharing());
        Map<ConsentType, ConsentStatus> consent = FirebaseAnalytics.getInstance(null).consent;

        // A UMP result with both flags true grants ad storage and marks the user as inside the
        // EEA.
        ZeusOSSDK.getInstance().reportUserUmpConsentResult(true, true);
        assertEquals(ConsentStatus.GRANTED, consent.get(ConsentType.AD_STORAGE));
        assertEquals("1", lastSharing().get("eea"));

        // purpose 1 refused in the IAB TCF string the CMP left
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("IABTCF_PurposeConsents", "0111").commit();
        // Reads the TCF purpose string the CMP left in default shared preferences; commit above
        // made sure it is stored.
        ZeusOSSDK.getInstance().checkUserUmpConsentResult(true, activity);
        assertEquals(ConsentStatus.DENIED, consent.get(ConsentType.AD_PERSONALIZATION));
        Map<String, String> refused = Map.of("eea", "1", "ad_personalization", "0", "ad_user_data", "0");
        assertEquals(refused, lastSharing());

        Adjust.sharings.clear();
        // The sharing list is cleared, so the options seen after this start were resent from what
        // the SDK kept.
        SdkRun.start();
        assertEquals(refused, lastSharing());
    }

    @Test
    public void pushAsksPermissionLogsRefusalAndHandsTappedData() {
        SdkRun.start();
        // google.message_id marks the launch intent as a tapped push, and cytenia_custom_data is
        // the payload handed to the callback.
        Intent tap = new Intent().putExtra("google.message_id", "m1").putExtra("cytenia_custom_data", "gift");
        Activity activity = Robolectric.buildActivity(Activity.class, tap).setup().get();
        String[] data = new String[1];
        // Within this one call the permission is requested, the request is logged and the payload
        // is delivered, as the next checks show without any looper run.
        CyteNiaPlatform.getInstance().initPush(activity, d -> data[0] = d);
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        assertEquals(1, firebase("push_permission_request").size());
        assertEquals("gift", data[0]);
        // A grant result of -1 is PackageManager.PERMISSION_DENIED, which triggers
        // push_permission_reject.
        Lifecycle.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1});
        assertEquals(1, firebase("push_permission_reject").size());
    }

    @Test
    public void marketKeyHashTimeAndConfigValues() {
        // Key and value pairs that SdkRun.start publishes on Remote Config before init.
        SdkRun.start("sound_on", "true", "ratio", "0.25", "max_level", "120", "title", "Pixel");
        CyteNiaPlatform platform = CyteNiaPlatform.getInstance();
        assertTrue(platform.getConfigBooleanValue("sound_on"));
        assertEquals(0.25, platform.getConfigDoubleValue("ratio"), 0);
        assertEquals(120L, (long) platform.getConfigLongValue("max_level"));
        assertEquals("Pixel", platform.getConfigStringValue("title"));
        // A null key gives an empty string, not null.
        assertEquals("", platform.getConfigStringValue(null));

        Application app = RuntimeEnvironment.getApplication();
        platform.launchGooglePlayMarket();
        Intent market = shadowOf(app).getNextStartedActivity();
        // The intent targets the app's own details page and is bound to the Play Store package
        // com.android.vending.
        assertEquals("market://details?id=com.yunbu.pixel.cross com.android.vending",
                market.getDataString() + " " + market.getPackage());

        // The package's signature is replaced, so getKeyHash hashes exactly this signature.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("30820122")};
        assertEquals("ywmKs+H40zxO8t+C8Pe6ANRlDDk=", platform.getKeyHash(app)); // Base64 of its SHA-1
        // Only a lower bound is checked: standard time must not be more than a second before the
        // device clock.
        assertTrue(platform.getStandardTime() >= System.currentTimeMillis() - 1000);
    }

    @Test
    public void lifecycleFansEveryCallbackOut() {
        // No activity is held until Lifecycle.onCreate has run.
        assertNull(ZeusOSSDK.getInstance().getActivity()); // before any onCreate
        int[] n = {0};
        // Counts each of the twelve callbacks once. onBackPressed returns true after counting,
        // which the assertTrue on Lifecycle.onBackPressed below relies on.
        ZeusOSSDK.getInstance().addLifecycleListener(new ActivityLifecycleAdapter() {
            public void onCreate(Activity a) { n[0]++; }
            public void onStart() { n[0]++; }
            public void onResume() { n[0]++; }
            public void onPause() { n[0]++; }
            public void onStop() { n[0]++; }
            public void onRestart() { n[0]++; }
            public void onDestroy() { n[0]++; }
            public void onNewIntent(Intent i) { n[0]++; }
            public void onConfigurationChanged(Configuration c) { n[0]++; }
            public void onActivityResult(int r, int c, Intent d) { n[0]++; }
            public void onRequestPermissionsResult(int r, String[] p, int[] g) { n[0]++; }
            public boolean onBackPressed() { return ++n[0] > 0; }
        });
        // This listener removes itself from inside onActivityResult. Removal during dispatch must
        // not stop the first listener, nor any later callback, from being called.
        ZeusOSSDK.getInstance().addLifecycleListener(new ActivityLifecycleAdapter() {
            public void onActivityResult(int r, int c, Intent d) {
                ActivityLifecycleManager.getInstance().removeActivityLifecycleListener(this);
            }
        });
        Lifecycle.onCreate(Robolectric.buildActivity(Activity.class).get());
        Lifecycle.onStart();
        Lifecycle.onResume();
        Lifecycle.onNewIntent(new Intent());
        Lifecycle.onConfigurationChanged(new Configuration());
        Lifecycle.onActivityResult(7, 0, null);
        Lifecycle.onRequestPermissionsResult(8, new String[0], new int[0]);
        assertTrue(Lifecycle.onBackPressed());
        Lifecycle.onPause();
        Lifecycle.onStop();
        Lifecycle.onRestart();
        Lifecycle.onDestroy();
        // 12 means every callback of the first listener ran exactly once, even though the second
        // listener was removed partway through.
        assertEquals(12, n[0]);
    }
}
