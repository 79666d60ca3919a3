package com.cytenia.googleiap;

import com.cytenia.googleiap.api.ProductDetails;

import java.util.List;

public interface ProductQueryCallback {
    void onQueryFail(int i, String str);

    void onQuerySuccess(String str, List<ProductDetails> list);
}
