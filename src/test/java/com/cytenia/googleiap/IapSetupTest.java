/*
 * Checks that setup queries product details only for products the store has. With remove_ads and
 * vip_weekly added, the expected calls are setup, then the in-app query, then the subscription
 * query, each listing just the product that is present. Comparing the whole list also shows that
 * no fail or error callback arrives.
 */
package com.cytenia.googleiap;

import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class IapSetupTest {

    @Test
    public void setupQueriesOnlyTheProductsTheStoreHas() throws Exception {
        BillingClient.addProduct("com.yunbu.pixel.cross.removeads", BillingClient.ProductType.INAPP);
        BillingClient.addProduct("com.yunbu.pixel.cross.vip.weekly", BillingClient.ProductType.SUBS);
        IapRecorder r = new IapRecorder().init("vip_weekly");
        // The subs query is the last expected call, so once it is seen the whole list is in place.
        r.await("query subs [vip_weekly]");
        // hint_pack is in the settings but not in the store
        assertEquals(Arrays.asList("setup", "query inapp [remove_ads]", "query subs [vip_weekly]"), r.calls);
    }
}
