/*
 * Walks purchases through BillingManager with auto verification on: a cancel, an unavailable
 * product, a paid in-app purchase that is verified, counted and consumed, a subscription that is
 * acknowledged but not consumed, and an order id the SDK refuses. BillingClient pays a flow only
 * after payNextFlow has named the order id it returns; without that the flow ends as canceled. The
 * steps share BillingClient's static owned and acknowledged collections, the recorder's last
 * PurchaseInfo and the SDK's cheat flag, so their order matters.
 */
package com.cytenia.googleiap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.cytenia.base.ZeusOSSDK;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IapPurchaseTest {

    @Test
    public void purchaseSubscribeConsumeAndOrderIdRule() throws Exception {
        BillingClient.addProduct("com.yunbu.pixel.cross.removeads", BillingClient.ProductType.INAPP);
        BillingClient.addProduct("com.yunbu.pixel.cross.vip.weekly", BillingClient.ProductType.SUBS);
        // Products are added before init so the setup query finds them; the subs query is the last
        // setup call, so waiting for it means setup has finished.
        IapRecorder r = new IapRecorder().init("vip_weekly");
        // The server knows this order id, so auto verification of the paid remove_ads purchase can
        // succeed.
        r.server.orders.put("GPA.1111-2222-3333-44444", IapRecorder.order("com.yunbu.pixel.cross.removeads", "PURCHASED"));
        r.await("query subs [vip_weekly]");
        BillingManager billing = BillingManager.getInstance();
        billing.setAutoVerify(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        billing.startPurchase(activity, "remove_ads", "u1"); // unpaid by default
        r.await("canceled");
        billing.startPurchase(activity, "hint_pack", "u1"); // not in the store
        // hint_pack was never added as a product, so the code reported is the billing library's
        // ITEM_UNAVAILABLE.
        r.await("failed " + BillingClient.BillingResponseCode.ITEM_UNAVAILABLE);

        BillingClient.payNextFlow("GPA.1111-2222-3333-44444");
        billing.startPurchase(activity, "remove_ads", "u1");
        r.await("completed remove_ads");
        // The wait is on the LTV because verification runs after the completed callback; the
        // pay-user property and the iap_purchase_success event are expected to be set by then.
        IapRecorder.until(() -> ZeusOSSDK.getInstance().getPurchaseLTV() == 2.99); // auto verify
        assertEquals("true", FirebaseAnalytics.getInstance(null).userProperties.get("isPayUser"));
        assertTrue(IapRecorder.payEvents().contains("iap_purchase_success"));
        // r.last is the PurchaseInfo recorded by onPurchaseCompleted; owned becoming empty shows
        // that the consumed purchase was removed from the store's list.
        billing.consumeAsync(r.last);
        r.await("consumed remove_ads");
        assertTrue(BillingClient.owned.isEmpty());

        BillingClient.payNextFlow("GPA.5555-6666-7777-88888");
        billing.startSubscription(activity, "vip_weekly", "u1");
        r.await("completed vip_weekly");
        Purchase subscription = r.last.getPurchase();
        // Acknowledgement happens later, so the test waits until the subscription's purchase token
        // appears in acknowledged.
        IapRecorder.until(() -> BillingClient.acknowledged.contains(subscription.getPurchaseToken()));
        billing.consumeAsync(r.last); // subscriptions are never consumed
        // A refused consume has no callback to wait for, so the looper is idled once; the single
        // owned entry and the missing "consumed vip_weekly" show that nothing was consumed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, BillingClient.owned.size());
        assertFalse(r.calls.contains("consumed vip_weekly"));

        assertFalse(ZeusOSSDK.getInstance().getCheatFlag());
        // The accepted id above is 24 characters long and this one keeps the prefix but adds one;
        // the purchase is expected to fail with -100, and since the flag was false just before,
        // this purchase alone is what sets it.
        BillingClient.payNextFlow("GPA.1111-2222-3333-444445"); // 25 characters
        billing.startPurchase(activity, "remove_ads", "u1");
        r.await("failed -100");
        assertTrue(ZeusOSSDK.getInstance().getCheatFlag());
    }
}
