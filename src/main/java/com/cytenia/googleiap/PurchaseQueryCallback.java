/*
 * Delivers the owned purchases of one product type along with the response code.
 */
package com.cytenia.googleiap;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchaseQueryCallback {
    void onQueryPurchaseFinish(String productType, int responseCode, List<Purchase> purchases);
}
