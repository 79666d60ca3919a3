/*
 * Test helper that starts the platform SDK, points it at a fresh StandInServer, registers itself
 * as every BillingManager listener and turns each callback into a short string in calls. Tests
 * then drive BillingManager or PurchaseRequestApi and wait either for an expected string with
 * await or for any condition with until; both run the main looper between checks. The constructor
 * only sets up the SDK and the listeners. init then supplies the subscription ids and starts
 * billing, and IapRefusedTest skips it so that it can call setSkus and init itself. The recorder
 * also passes itself as the verify, subscription and redemption listener when it calls
 * PurchaseRequestApi.
 */
package com.cytenia.googleiap;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.Purchase;
import com.cytenia.base.api.CyteNiaPlatform;
import com.cytenia.base.common.net.RequestCallback;
import com.cytenia.base.common.net.request.RequestParams;
import com.cytenia.googleiap.api.GooglePurchase;
import com.cytenia.googleiap.api.ProductDetails;
import com.cytenia.googleiap.api.PurchaseInfo;
import com.cytenia.googleiap.api.listener.*;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/** Starts the SDK as the game does, against the server stand-in, and records what every IAP listener hears. */
class IapRecorder implements OnStartSetupFinishedListener, OnQueryFinishedListener, OnPurchaseFinishedListener,
        OnConsumeFinishedListener, OnQueryPurchaseAsyncListener, OnQueryHistoryPurchaseListener,
        OnVerifyPurchaseListener, OnQuerySubValidListener, RequestCallback {
    /**
     * A copy-on-write list lets the test thread read with contains while callbacks add to it. The
     * strings are what tests wait on, so changing a format here means changing the tests that
     * expect it.
     */
    final List<String> calls = new CopyOnWriteArrayList<>();
    final StandInServer server;
    /**
     * Set only by onPurchaseCompleted; tests pass it on to consumeAsync.
     */
    PurchaseInfo last;

    IapRecorder() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("cytenia.server.host", server.url());
        CyteNiaPlatform.getInstance().init(RuntimeEnvironment.getApplication(), true, null);
        BillingManager billing = BillingManager.getInstance();
        // Six listeners are set on BillingManager here; the verify, subscription and redemption
        // interfaces are used by passing the recorder directly to PurchaseRequestApi calls.
        billing.setStartSetupFinishedListener(this);
        billing.setQueryFinishedListener(this);
        billing.setPurchaseFinishedListener(this);
        billing.setConsumeFinishedListener(this);
        billing.setQueryPurchaseAsyncListener(this);
        billing.setQueryHistoryPurchaseListener(this);
    }

    /** The game's start of billing: subscription ids, then init. */
    IapRecorder init(String... subscriptionIds) throws Exception {
        // setSkus comes before init because init reads the subscription ids, as IapRefusedTest
        // shows. The method returns this so that construction and init chain in one expression.
        BillingManager.getInstance().setSkus(subscriptionIds);
        BillingManager.getInstance().init(RuntimeEnvironment.getApplication());
        return this;
    }

    /**
     * Matches the whole string, so the text must follow the formats built in the callbacks below,
     * for example "query subs [vip_weekly]".
     */
    void await(String call) throws Exception {
        until(() -> calls.contains(call));
    }

    /**
     * Unlike ServerJobsTest.await, this fails with "timed out" once 10 seconds have passed. The
     * condition is checked before each idle and each 20 ms sleep, so a condition that is already
     * true returns at once without running the looper.
     */
    static void until(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Builds an order record in the shape the server's orders map holds; tests may add fields to
     * it afterwards, as IapVerifyTest does with subscribeStartTime.
     */
    static JSONObject order(String sku, String status) {
        JSONObject order = new JSONObject();
        order.put("productId", sku);
        order.put("purchaseStatus", status);
        return order;
    }

    /**
     * Request parameters with a single entry, for example params("orderId", "GPA.1").
     */
    static RequestParams params(String key, String value) {
        return new RequestParams(Collections.singletonMap(key, value));
    }

    /**
     * Collects, in the order they were logged, the names of Firebase events that start with iap_,
     * leaving out all other events.
     */
    static List<String> payEvents() {
        List<String> names = new ArrayList<>();
        FirebaseAnalytics.getInstance(null).events.forEach(e -> {
            if (e.first.startsWith("iap_")) names.add(e.first);
        });
        return names;
    }

    /**
     * Formats game product ids as a bracketed list such as "[remove_ads, hint_pack]", or "[]" for
     * an empty list. Any element that is not a ProductDetails is cast to PurchaseInfo, so an
     * element of another type throws ClassCastException.
     */
    private static String ids(List<?> list) {
        List<String> ids = new ArrayList<>();
        for (Object o : list) {
            ids.add(o instanceof ProductDetails ? ((ProductDetails) o).getGameProductId() : ((PurchaseInfo) o).getGameProductId());
        }
        return ids.toString();
    }

    @Override public void onSetupSuccess() { calls.add("setup"); }
    @Override public void onSetupFail(int code) { calls.add("setupFail " + code); }
    @Override public void onSetupError() { calls.add("setupError"); }
    @Override public void onQuerySuccess(String type, List<ProductDetails> list) { calls.add("query " + type + " " + ids(list)); }
    @Override public void onQueryFail(int code, String s) { calls.add("queryFail " + code); }
    @Override public void onQueryError() { calls.add("queryError"); }
    /**
     * last is assigned before the string is added, so a test that sees "completed ..." also finds
     * last set.
     */
    @Override public void onPurchaseCompleted(int code, PurchaseInfo info) { last = info; calls.add("completed " + info.getGameProductId()); }
    @Override public void onPurchasePending(int code, PurchaseInfo info) { calls.add("pending"); }
    @Override public void onPurchaseCanceled() { calls.add("canceled"); }
    @Override public void onPurchaseFailed(int code) { calls.add("failed " + code); }
    @Override public void onPurchaseError(String s) { calls.add("purchaseError"); }
    @Override public void onConsumeSuccess(PurchaseInfo info) { calls.add("consumed " + info.getGameProductId()); }
    @Override public void onConsumeFail(int code, PurchaseInfo info) { calls.add("consumeFail " + code); }
    @Override public void onQueryPurchaseFinish(String type, int code, List<PurchaseInfo> list) { calls.add("owned " + type + " " + ids(list)); }
    /**
     * History is recorded only as a count of entries, not as product ids.
     */
    @Override public void onQueryHistoryPurchaseFinish(String type, int code, List<Purchase> list) { calls.add("history " + type + " " + list.size()); }
    @Override public void onVerifyFinish(GooglePurchase p) { calls.add("verified " + p.getProductId() + " " + p.getPurchaseStatus()); }
    @Override public void onVerifyError(int code, String s) { calls.add("verifyError " + code); }
    @Override public void onQuerySubValidFinish(GooglePurchase p) { calls.add("sub " + p.getProductId() + " " + p.getSubscribeStartTime()); }
    @Override public void onQuerySubValidFail(int code, String s) { calls.add("subFail " + code); }
    /**
     * These two RequestCallback methods are recorded as redeemed and redeemFail because tests use
     * the recorder as the checkRedemption callback; any other request given this callback would be
     * recorded under the same names.
     */
    @Override public void onSuccess(String s) { calls.add("redeemed " + s); }
    @Override public void onFailure(int code, String s) { calls.add("redeemFail " + code); }
}
