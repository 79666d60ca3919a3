package com.cytenia.googleiap;

import com.android.billingclient.api.Purchase;

public interface PurchaseCallback {
    void onPurchaseCanceled();

    void onPurchaseCompleted(int i, Purchase purchase);

    void onPurchaseFailed(int i);

    void onPurchasePending(int i, Purchase purchase);
}
