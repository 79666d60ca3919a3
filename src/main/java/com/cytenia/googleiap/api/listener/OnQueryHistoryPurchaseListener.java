/*
 * Receives one product type's history query result: a response code and the raw billing purchases.
 */
package com.cytenia.googleiap.api.listener;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface OnQueryHistoryPurchaseListener {
    void onQueryHistoryPurchaseFinish(String productType, int responseCode, List<Purchase> purchases);
}
