package com.cytenia.googleiap.api.listener;

import com.cytenia.googleiap.api.PurchaseInfo;

public interface OnPurchaseFinishedListener {
    void onPurchaseCanceled();

    void onPurchaseCompleted(int i, PurchaseInfo purchaseInfo);

    void onPurchaseError(String str);

    void onPurchaseFailed(int i);

    void onPurchasePending(int i, PurchaseInfo purchaseInfo);
}
