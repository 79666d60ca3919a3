package com.cytenia.googleiap.api.listener;

import com.cytenia.googleiap.api.ProductDetails;

import java.util.List;

public interface OnQueryFinishedListener {
    void onQueryError();

    void onQueryFail(int i, String str);

    void onQuerySuccess(String str, List<ProductDetails> list);
}
