/*
 * Purchase flow outcomes: completed and pending pass a response code and PurchaseInfo, failed
 * passes only a code, error a message, and canceled nothing.
 */
package com.cytenia.googleiap.api.listener;

import com.cytenia.googleiap.api.PurchaseInfo;

public interface OnPurchaseFinishedListener {
    void onPurchaseCanceled();

    void onPurchaseCompleted(int responseCode, PurchaseInfo purchaseInfo);

    void onPurchaseError(String message);

    void onPurchaseFailed(int responseCode);

    void onPurchasePending(int responseCode, PurchaseInfo purchaseInfo);
}
