/*
 * Checks the query of owned in-app purchases and of purchase history against the StandInServer's
 * order table. Five owned purchases are registered with BillingClient, and the server knows only
 * the first two order ids. The expected call names only the first two products, so owned purchases
 * are expected to be verified in order and the list to stop at the third, whose order id lacks the
 * "GPA." prefix; the fourth is never reported. The history queries report every owned purchase of
 * their type: four in-app and one subscription.
 */
package com.cytenia.googleiap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.cytenia.base.ZeusOSSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IapOwnedPurchasesTest {

    @Test
    public void ownedPurchasesAreVerifiedUntilAnInvalidOrderIdAndHistoryListsAll() throws Exception {
        IapRecorder r = new IapRecorder().init("vip_weekly");
        r.await("setup");
        r.server.orders.put("GPA.1000-0000-0000-00001", IapRecorder.order("com.yunbu.pixel.cross.removeads", "PURCHASED"));
        r.server.orders.put("GPA.1000-0000-0000-00002", IapRecorder.order("com.yunbu.pixel.cross.hints", "PURCHASED"));
        BillingClient.addOwnedPurchase("com.yunbu.pixel.cross.removeads", BillingClient.ProductType.INAPP, "GPA.1000-0000-0000-00001");
        BillingClient.addOwnedPurchase("com.yunbu.pixel.cross.hints", BillingClient.ProductType.INAPP, "GPA.1000-0000-0000-00002");
        BillingClient.addOwnedPurchase("com.yunbu.pixel.cross.hints", BillingClient.ProductType.INAPP, "1000-0000-0000-00003");
        BillingClient.addOwnedPurchase("com.yunbu.pixel.cross.removeads", BillingClient.ProductType.INAPP, "GPA.1000-0000-0000-00004");
        BillingClient.addOwnedPurchase("com.yunbu.pixel.cross.vip.weekly", BillingClient.ProductType.SUBS, "GPA.1000-0000-0000-00005");

        BillingManager billing = BillingManager.getInstance();
        billing.queryPurchases("inapp");
        r.await("owned inapp [remove_ads, hint_pack]"); // the list stops at the order id without GPA.
        // The two verified orders give a pay count of 2, and the LTV is expected to be their two
        // prices added together; the order id without the prefix is expected to have set the cheat
        // flag.
        IapRecorder.until(() -> ZeusOSSDK.getInstance().getPayCount() == 2);
        assertEquals(2.99 + 0.99, ZeusOSSDK.getInstance().getPurchaseLTV(), 1e-9);
        assertTrue(ZeusOSSDK.getInstance().getCheatFlag());

        // Both history queries are started before either wait, so their replies may arrive in any
        // order; each reply is awaited by its own call string.
        billing.queryHistoryInApp();
        billing.queryHistorySubs();
        r.await("history inapp 4");
        r.await("history subs 1");
    }
}
