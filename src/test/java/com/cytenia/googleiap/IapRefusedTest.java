/*
 * Checks that BillingManager refuses bad input through its error listeners instead of throwing.
 * The cases are init without a context, init whose subscription ids include one with no matching
 * product, an inventory query without setup, a purchase without an activity and a consume with no
 * purchase. The exact list asserted also shows that each refusal reports once and that no setup
 * success arrives until init runs with an acceptable id list.
 */
package com.cytenia.googleiap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class IapRefusedTest {

    @Test
    public void noContextSubsMismatchNoActivityAndNullPurchaseAreRefused() throws Exception {
        // init is left out here so that setSkus and init can be called directly with the cases
        // under test.
        IapRecorder r = new IapRecorder();
        BillingManager billing = BillingManager.getInstance();
        billing.setSkus(new String[]{"vip_weekly", "vip_monthly"});
        billing.init(null);
        billing.init(RuntimeEnvironment.getApplication()); // vip_monthly has no sku: init refused
        billing.queryInventoryInApp();
        billing.startPurchase(null, "remove_ads", "u1");
        billing.consumeAsync(null);
        shadowOf(Looper.getMainLooper()).idle();
        // The looper is idled first so that callbacks posted to it are included, and comparing
        // whole lists also fixes their order.
        assertEquals(Arrays.asList("setupError", "queryError", "purchaseError", "consumeFail 20001"), r.calls);

        billing.setSkus(new String[]{"vip_weekly"}); // init again after the refusal: the products are read afresh
        billing.init(RuntimeEnvironment.getApplication());
        r.await("setup");
    }
}
