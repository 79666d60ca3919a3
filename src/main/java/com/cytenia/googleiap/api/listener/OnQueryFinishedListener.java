/*
 * Product query outcome: success gives the product type and the found details, failure a code and
 * message.
 */
package com.cytenia.googleiap.api.listener;

import com.cytenia.googleiap.api.ProductDetails;

import java.util.List;

public interface OnQueryFinishedListener {
    void onQueryError();

    void onQueryFail(int responseCode, String message);

    void onQuerySuccess(String productType, List<ProductDetails> productDetails);
}
