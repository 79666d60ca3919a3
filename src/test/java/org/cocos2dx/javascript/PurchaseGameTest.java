package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;

public class PurchaseGameTest extends GameStart {

    @Test
    public void purchasePriceAndRestore() throws Exception {
        BillingClient.addProduct("com.yunbu.pixel.cross.hints", BillingClient.ProductType.INAPP, "$0.99");
        // No price is given, so this subscription has no one-time offer and its price reads as
        // empty.
        BillingClient.addProduct("com.yunbu.pixel.cross.vip.weekly", BillingClient.ProductType.SUBS);
        start(new Intent(Intent.ACTION_MAIN));
        assertEquals("$0.99", JniHelper.getProductPrice("hint_pack"));
        assertEquals("", JniHelper.getProductPrice("vip_weekly")); // no one-time price
        assertEquals("", JniHelper.getProductPrice("remove_ads")); // not in the store
        JniHelper.ShowBannerAd(false);
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup banner = (ViewGroup) content.getChildAt(content.getChildCount() - 1);

        // Without payNextFlow the billing stub cancels the flow, so no onPurchased script may
        // appear.
        JniHelper.Purchase("hint_pack", "shop", false); // unpaid by default
        idle();
        assertFalse(scripts.stream().anyMatch(s -> s.startsWith("gameAgent.onPurchased")));

        // This arms only the next flow, since launchBillingFlow clears it after one use.
        BillingClient.payNextFlow("GPA.1234-5678-9012-34567");
        JniHelper.Purchase("hint_pack", "shop", false);
        awaitScript("gameAgent.onPurchased('hint_pack');");
        idle();
        assertTrue(BillingClient.owned.isEmpty()); // consumed
        assertEquals(0, banner.getChildCount()); // banner hidden

        BillingClient.addOwnedPurchase("com.yunbu.pixel.cross.removeads", BillingClient.ProductType.INAPP, "GPA.1111-2222-3333-44444");
        JniHelper.checkPurchased();
        awaitScript("gameAgent.onPurchased('remove_ads');");
        awaitScript("gameAgent.onSubInValid();");

        BillingClient.addOwnedPurchase("com.yunbu.pixel.cross.vip.weekly", BillingClient.ProductType.SUBS, "GPA.5555-6666-7777-88888");
        // Cleared so the last check sees only this restore's scripts, not the earlier
        // onSubInValid.
        scripts.clear();
        JniHelper.checkPurchased();
        awaitScript("gameAgent.onPurchased('vip_weekly');");
        assertFalse(scripts.contains("gameAgent.onSubInValid();"));
    }
}
