/*
 * Receives one product type's purchase query result as PurchaseInfo objects, with a response code.
 */
package com.cytenia.googleiap.api.listener;

import com.cytenia.googleiap.api.PurchaseInfo;

import java.util.List;

public interface OnQueryPurchaseAsyncListener {
    void onQueryPurchaseFinish(String productType, int responseCode, List<PurchaseInfo> purchaseInfos);
}
