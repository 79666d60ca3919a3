/*
 * Receives each outcome of a purchase flow. Completed and pending carry the purchase, and a
 * failure carries its response code.
 */
package com.cytenia.googleiap;

import com.android.billingclient.api.Purchase;

public interface PurchaseCallback {
    void onPurchaseCanceled();

    void onPurchaseCompleted(int responseCode, Purchase purchase);

    void onPurchaseFailed(int responseCode);

    void onPurchasePending(int responseCode, Purchase purchase);
}
