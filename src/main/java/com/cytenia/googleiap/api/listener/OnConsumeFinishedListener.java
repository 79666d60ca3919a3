/*
 * Consume outcome callback; both methods receive the PurchaseInfo, and failure also gets its
 * response code.
 */
package com.cytenia.googleiap.api.listener;

import com.cytenia.googleiap.api.PurchaseInfo;

public interface OnConsumeFinishedListener {
    void onConsumeFail(int responseCode, PurchaseInfo purchaseInfo);

    void onConsumeSuccess(PurchaseInfo purchaseInfo);
}
