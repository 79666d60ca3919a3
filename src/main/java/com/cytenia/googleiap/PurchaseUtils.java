/*
 * Takes the first product id of a Purchase as its SKU; an empty list throws.
 */
package com.cytenia.googleiap;

import com.android.billingclient.api.Purchase;

public class PurchaseUtils {

    public static String getPlatformSku(Purchase purchase) {
        return purchase.getProducts().get(0);
    }
}
