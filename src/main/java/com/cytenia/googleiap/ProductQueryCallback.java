/*
 * Delivers the result of a product details query, either a failure code and message or the details
 * found.
 */
package com.cytenia.googleiap;

import com.cytenia.googleiap.api.ProductDetails;

import java.util.List;

public interface ProductQueryCallback {
    void onQueryFail(int responseCode, String message);

    void onQuerySuccess(String productType, List<ProductDetails> productDetails);
}
