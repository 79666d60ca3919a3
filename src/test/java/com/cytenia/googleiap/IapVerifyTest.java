/*
 * Drives PurchaseRequestApi against the StandInServer's orders and redemptionCodes maps. It covers
 * verification of a purchased, a pending and an unknown order, a subscription query, a code
 * redeemed twice, and a verification sent after the server has stopped. Pay count, LTV and the
 * cheat flag are read from ZeusOSSDK after the steps, so the steps rely on running in this order.
 */
package com.cytenia.googleiap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cytenia.base.ZeusOSSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IapVerifyTest {

    @Test
    public void serverVerifiesOrdersQueriesSubscriptionsAndRedeemsCodes() throws Exception {
        IapRecorder r = new IapRecorder().init("vip_weekly");
        r.await("setup");
        r.server.orders.put("GPA.1", IapRecorder.order("com.yunbu.pixel.cross.removeads", "PURCHASED"));
        r.server.orders.put("GPA.2", IapRecorder.order("com.yunbu.pixel.cross.hints", "PENDING"));
        r.server.orders.put("GPA.3", IapRecorder.order("com.yunbu.pixel.cross.vip.weekly", "PURCHASED"));
        // A long in milliseconds, which the subscription callback is expected to report unchanged.
        r.server.orders.get("GPA.3").put("subscribeStartTime", 1700000000000L);
        r.server.redemptionCodes.put("PXC-HINTS", "com.yunbu.pixel.cross.hints");

        PurchaseRequestApi.verifyPurchase(IapRecorder.params("orderId", "GPA.1"), false, r);
        r.await("verified remove_ads PURCHASED");
        // One verified PURCHASED order counts one payment and adds 2.99 to the LTV, and the cheat
        // flag stays clear.
        IapRecorder.until(() -> ZeusOSSDK.getInstance().getPayCount() == 1);
        assertEquals(2.99, ZeusOSSDK.getInstance().getPurchaseLTV(), 1e-9);
        assertFalse(ZeusOSSDK.getInstance().getCheatFlag());

        // This call passes true and gets a PENDING order back; afterwards the cheat flag is
        // expected to be set.
        PurchaseRequestApi.verifyPurchase(IapRecorder.params("orderId", "GPA.2"), true, r);
        r.await("verified hint_pack PENDING");
        assertTrue(ZeusOSSDK.getInstance().getCheatFlag());
        // An order id missing from the map is expected to give error 20004 and to log an
        // iap_verify_fail event.
        PurchaseRequestApi.verifyPurchase(IapRecorder.params("orderId", "GPA.404"), false, r);
        r.await("verifyError 20004");
        assertTrue(IapRecorder.payEvents().contains("iap_verify_fail"));

        PurchaseRequestApi.querySubscription(IapRecorder.params("orderId", "GPA.3"), r);
        r.await("sub vip_weekly 1700000000000");
        PurchaseRequestApi.checkRedemption(IapRecorder.params("cdkey", "PXC-HINTS"), r);
        r.await("redeemed hint_pack");
        PurchaseRequestApi.checkRedemption(IapRecorder.params("cdkey", "PXC-HINTS"), r); // used once
        r.await("redeemFail 20005");

        // With the server stopped the request gets error 10001, and the pay count staying at 1
        // shows that a failed request adds nothing.
        r.server.stop();
        PurchaseRequestApi.verifyPurchase(IapRecorder.params("orderId", "GPA.1"), false, r);
        r.await("verifyError 10001");
        assertEquals(1, ZeusOSSDK.getInstance().getPayCount());
    }
}
