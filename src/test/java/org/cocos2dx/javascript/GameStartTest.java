/*
 * Checks what a plain launch of AppActivity sets going. JniHelper is expected to hold the activity
 * and the Firebase instance, and the SDK to hold the activity and stay out of debug mode. The
 * server supplies a user id, a rewarded video loads and product prices come from the store. The
 * notification permission is requested and the notification channel is created. There is no deep
 * link gift and neither checked app is installed.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.cytenia.base.ServerJobsTest;
import com.cytenia.base.ZeusOSSDK;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;

public class GameStartTest extends GameStart {

    @Test
    public void startSetsEverySdkGoingAndHandsTheActivityToJniHelper() throws Exception {
        // The product is added with a price before start so the setup query can report it; the
        // price is then read by the game's product id hint_pack, not by the store id.
        BillingClient.addProduct("com.yunbu.pixel.cross.hints", BillingClient.ProductType.INAPP, "$0.99");
        start(new Intent(Intent.ACTION_MAIN));

        assertSame(activity, JniHelper.app);
        assertSame(FirebaseAnalytics.getInstance(null), JniHelper.firebaseAnalytics);
        assertSame(activity, ZeusOSSDK.getInstance().getActivity());
        assertFalse(ZeusOSSDK.getInstance().isDebugMode());
        // The user id comes from the server later, so the test waits for it; the check after the
        // wait fails the test if the id never arrives.
        ServerJobsTest.await(() -> ZeusOSSDK.getInstance().getUserId() != null);
        assertNotNull(ZeusOSSDK.getInstance().getUserId());
        awaitScript("gameAgent.onVideoAdLoaded()");
        assertEquals("$0.99", JniHelper.getProductPrice("hint_pack"));
        // The first permission in the last request must be POST_NOTIFICATIONS, the request that
        // GameStart clears from the started activities.
        assertTrue(shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]
                .equals(Manifest.permission.POST_NOTIFICATIONS));
        assertNotNull(activity.getSystemService(NotificationManager.class).getNotificationChannel("PixelCross.default.channel"));
        assertFalse(JniHelper.isDeepLinkGift());
        assertFalse(JniHelper.haveFBApp());
        assertFalse(JniHelper.isInstalledApp("com.yunbu.jigsaw.cross"));
    }
}
