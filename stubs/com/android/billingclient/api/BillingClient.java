// Stand-in for the Google Play Billing client (remote billing service, not reachable here): only the members the project calls.
// It answers unpaid: the store knows no products and no purchases, and a billing flow ends without a purchase (user canceled).
// Only a test's own call gives it products (addProduct), owned purchases (addOwnedPurchase) or a paid result for the
// next flow (payNextFlow). Every answer comes back on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class BillingClient {
    private static final String TAG = "BillingClientStandIn";

    public interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
        int ITEM_NOT_OWNED = 8;
    }

    private static final List<ProductDetails> products = new ArrayList<>();
    /** Purchases the user owns (not consumed). */
    public static final List<Purchase> owned = new ArrayList<>();
    private static final List<Purchase> history = new ArrayList<>();
    /** Purchase tokens acknowledged. */
    public static final List<String> acknowledged = Collections.synchronizedList(new ArrayList<>());
    private static String nextFlowOrderId;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** A product published on the Play Console. */
    public static synchronized void addProduct(String productId, String productType) {
        addProduct(productId, productType, null);
    }

    /** A product published on the Play Console, with the price text the store shows for a one-time purchase. */
    public static synchronized void addProduct(String productId, String productType, String formattedPrice) {
        products.add(new ProductDetails(productId, productType, formattedPrice));
    }

    /** A purchase the user already owns (bought earlier, not consumed). */
    public static synchronized Purchase addOwnedPurchase(String productId, String productType, String orderId) {
        Purchase purchase = new Purchase(productId, productType, orderId, UUID.randomUUID().toString());
        owned.add(purchase);
        history.add(purchase);
        return purchase;
    }

    /** The next billing flow ends paid, with this order id. */
    public static synchronized void payNextFlow(String orderId) {
        nextFlowOrderId = orderId;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    public void queryProductDetailsAsync(String productType, List<String> productIds, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (ProductDetails details : products) {
                if (details.getProductType().equals(productType) && productIds.contains(details.getProductId())) {
                    found.add(details);
                }
            }
        }
        main.post(() -> responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found));
    }

    public BillingResult launchBillingFlow(Activity activity, ProductDetails details) {
        String orderId;
        synchronized (BillingClient.class) {
            orderId = nextFlowOrderId;
            nextFlowOrderId = null;
        }
        Log.d(TAG, "launchBillingFlow " + details.getProductId() + (orderId == null ? " unpaid" : " paid " + orderId));
        if (orderId == null) {
            main.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "user canceled"), null));
        } else {
            Purchase purchase = addOwnedPurchase(details.getProductId(), details.getProductType(), orderId);
            main.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(purchase)));
        }
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(String purchaseToken, AcknowledgePurchaseResponseListener responseListener) {
        acknowledged.add(purchaseToken);
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK, "")));
    }

    public void consumeAsync(String purchaseToken, ConsumeResponseListener responseListener) {
        boolean removed;
        synchronized (BillingClient.class) {
            removed = owned.removeIf(purchase -> purchase.getPurchaseToken().equals(purchaseToken));
        }
        BillingResult result = removed ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "item not owned");
        main.post(() -> responseListener.onConsumeResponse(result, purchaseToken));
    }

    public void queryPurchasesAsync(String productType, PurchasesResponseListener responseListener) {
        List<Purchase> found = ofType(owned, productType);
        main.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), found));
    }

    public void queryPurchaseHistoryAsync(String productType, PurchaseHistoryResponseListener responseListener) {
        List<Purchase> found = ofType(history, productType);
        main.post(() -> responseListener.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK, ""), found));
    }

    private static synchronized List<Purchase> ofType(List<Purchase> purchases, String productType) {
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : purchases) {
            if (purchase.productType.equals(productType)) {
                found.add(purchase);
            }
        }
        return found;
    }
}
