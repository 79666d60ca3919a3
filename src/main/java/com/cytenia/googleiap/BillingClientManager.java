/*
 * Singleton, created on first use, around one Play Billing client. init builds the client,
 * registers the shared purchase-update listener and starts the connection, and every other method
 * uses that client, so init must run first. Product queries cache the library's product details by
 * product id, and launchPurchaseFlow can start a purchase only for an id cached that way. A
 * product query must therefore come before each purchase. Purchase outcomes arrive asynchronously
 * through purchasesUpdatedListener and go to the PurchaseCallback stored by init. Consume,
 * acknowledge and purchase queries report through their own per-call listeners.
 */
package com.cytenia.googleiap;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.cytenia.base.common.utils.LogUtils;
import com.cytenia.googleiap.api.ProductDetails;
import com.cytenia.googleiap.api.PurchaseInfo;
import com.cytenia.googleiap.api.listener.OnConsumeFinishedListener;
import com.cytenia.googleiap.api.listener.OnQueryHistoryPurchaseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Google Play BillingClient 封装
 */
public class BillingClientManager {
    private static final String TAG = "com.cytenia.googleiap.a";
    private static BillingClientManager instance;
    private static final Object LOCK = new Object();

    /**
     * Set by init; every query, launch, consume and acknowledge call goes through it.
     */
    private BillingClient billingClient;
    /**
     * init must supply a non-null callback, because the update listener and launchPurchaseFlow
     * call it directly.
     */
    private PurchaseCallback purchaseCallback;
    // keyed by platform sku
    private Map<String, com.android.billingclient.api.ProductDetails> skuDetailsMap = new HashMap<>();

    /**
     * Serves the client for its whole life, so purchase results from any launch reach the current
     * purchaseCallback.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            int responseCode = billingResult.getResponseCode();
            LogUtils.d(BillingClientManager.TAG, "[onPurchasesUpdated] code = " + responseCode + "; msg = " + billingResult.getDebugMessage());
            // With OK and a list, each purchase is routed by its state: PURCHASED goes to
            // completed and PENDING to pending. Any other state is dropped without a callback. OK
            // with a null list falls through to onPurchaseFailed with code OK.
            if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        BillingClientManager.this.purchaseCallback.onPurchaseCompleted(responseCode, purchase);
                    } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                        BillingClientManager.this.purchaseCallback.onPurchasePending(responseCode, purchase);
                    }
                }
            } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                BillingClientManager.this.purchaseCallback.onPurchaseCanceled();
            } else {
                BillingClientManager.this.purchaseCallback.onPurchaseFailed(responseCode);
            }
        }
    };

    private BillingClientManager() {
    }

    public static BillingClientManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new BillingClientManager();
                }
            }
        }
        return instance;
    }

    /**
     * The setup outcome arrives later in onBillingSetupFinished, and billingSetupCallback is
     * called directly there. Only an OK code counts as success; any other code is passed on to
     * onSetupFail.
     */
    public void init(Context context, final BillingSetupCallback billingSetupCallback, PurchaseCallback purchaseCallback) {
        this.purchaseCallback = purchaseCallback;
        this.billingClient = BillingClient.newBuilder(context).setListener(this.purchasesUpdatedListener).build();
        this.billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                LogUtils.d(BillingClientManager.TAG, "[onBillingSetupFinished] code = " + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    billingSetupCallback.onSetupSuccess();
                } else {
                    billingSetupCallback.onSetupFail(billingResult.getResponseCode());
                }
            }
        });
    }

    /**
     * Queries in-app products; queryProductDetailsSubs does the same for subscriptions.
     */
    public void queryProductDetails(List<String> skus, ProductQueryCallback productQueryCallback) {
        queryProductDetails(BillingClient.ProductType.INAPP, skus, productQueryCallback);
    }

    public void queryProductDetailsSubs(List<String> skus, ProductQueryCallback productQueryCallback) {
        queryProductDetails(BillingClient.ProductType.SUBS, skus, productQueryCallback);
    }

    /**
     * Shared path for both product types. On a non-OK code only the failure callback runs and
     * nothing is cached. On OK each result is cached and converted to this module's
     * ProductDetails, and the list is returned with the product type it was queried for.
     */
    private void queryProductDetails(final String productType, List<String> skus, final ProductQueryCallback productQueryCallback) {
        this.billingClient.queryProductDetailsAsync(productType, skus, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<com.android.billingclient.api.ProductDetails> skuDetailsList) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    productQueryCallback.onQueryFail(billingResult.getResponseCode(), billingResult.getDebugMessage());
                    return;
                }
                ArrayList<ProductDetails> productDetailsList = new ArrayList<>();
                for (com.android.billingclient.api.ProductDetails skuDetails : skuDetailsList) {
                    // This cache is what lets launchPurchaseFlow find the product later; a
                    // repeated id overwrites the older entry.
                    BillingClientManager.this.skuDetailsMap.put(skuDetails.getProductId(), skuDetails);
                    ProductDetails productDetails = new ProductDetails();
                    productDetails.setPlatformSku(skuDetails.getProductId());
                    // The game's product id comes from InventoryManager's mapping of the store id.
                    productDetails.setGameProductId(InventoryManager.getInstance().getGameProductId(skuDetails.getProductId()));
                    productDetails.setProductType(skuDetails.getProductType());
                    // Only products with one-time offer details get a formatted price;
                    // subscriptions, which have none, get an empty string.
                    productDetails.setPrice(skuDetails.getOneTimePurchaseOfferDetails() != null
                            ? skuDetails.getOneTimePurchaseOfferDetails().getFormattedPrice() : "");
                    productDetailsList.add(productDetails);
                }
                productQueryCallback.onQuerySuccess(productType, productDetailsList);
            }
        });
    }

    /**
     * Reports ITEM_UNAVAILABLE through purchaseCallback when no product query has returned this
     * sku. Otherwise only a non-OK launch result is reported here; the purchase outcome itself
     * comes later through purchasesUpdatedListener.
     */
    public void launchPurchaseFlow(Activity activity, String sku) {
        com.android.billingclient.api.ProductDetails skuDetails = this.skuDetailsMap.get(sku);
        if (skuDetails == null) {
            LogUtils.e(TAG, "[launchPurchaseFlow] product details not found, sku = " + sku);
            this.purchaseCallback.onPurchaseFailed(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE);
            return;
        }
        BillingResult billingResult = this.billingClient.launchBillingFlow(activity, skuDetails);
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            this.purchaseCallback.onPurchaseFailed(billingResult.getResponseCode());
        }
    }

    /**
     * Acknowledges by purchase token; the result is only logged, so the caller never learns
     * whether it succeeded.
     */
    public void acknowledgePurchase(Purchase purchase) {
        this.billingClient.acknowledgePurchase(purchase.getPurchaseToken(), new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                LogUtils.d(BillingClientManager.TAG, "[acknowledgePurchase] code = " + billingResult.getResponseCode());
            }
        });
    }

    /**
     * Consumes by the wrapped purchase's token. With a null listener the result is only logged.
     * Otherwise OK gives onConsumeSuccess and any other code gives onConsumeFail, both with the
     * original PurchaseInfo.
     */
    public void consumePurchase(final PurchaseInfo purchaseInfo, final OnConsumeFinishedListener onConsumeFinishedListener) {
        this.billingClient.consumeAsync(purchaseInfo.getPurchase().getPurchaseToken(), new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                LogUtils.d(BillingClientManager.TAG, "[consumePurchase] code = " + billingResult.getResponseCode());
                if (onConsumeFinishedListener == null) {
                    return;
                }
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    onConsumeFinishedListener.onConsumeSuccess(purchaseInfo);
                } else {
                    onConsumeFinishedListener.onConsumeFail(billingResult.getResponseCode(), purchaseInfo);
                }
            }
        });
    }

    /**
     * Passes the code and list straight through with the queried product type and no filtering;
     * the callback must be non-null.
     */
    public void queryPurchasesAsync(final String productType, final PurchaseQueryCallback purchaseQueryCallback) {
        this.billingClient.queryPurchasesAsync(productType, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                purchaseQueryCallback.onQueryPurchaseFinish(productType, billingResult.getResponseCode(), purchases);
            }
        });
    }

    /**
     * Works like queryPurchasesAsync, but a null listener is allowed and the result is then
     * dropped.
     */
    public void queryHistoryPurchases(final String productType, final OnQueryHistoryPurchaseListener onQueryHistoryPurchaseListener) {
        this.billingClient.queryPurchaseHistoryAsync(productType, new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(BillingResult billingResult, List<Purchase> purchases) {
                if (onQueryHistoryPurchaseListener != null) {
                    onQueryHistoryPurchaseListener.onQueryHistoryPurchaseFinish(productType, billingResult.getResponseCode(), purchases);
                }
            }
        });
    }
}
