package com.cytenia.googleiap.api.listener;

import com.cytenia.googleiap.api.GooglePurchase;

public interface OnQuerySubValidListener {
    void onQuerySubValidFail(int i, String str);

    void onQuerySubValidFinish(GooglePurchase googlePurchase);
}
