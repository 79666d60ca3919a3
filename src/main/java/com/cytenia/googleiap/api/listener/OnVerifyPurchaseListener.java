package com.cytenia.googleiap.api.listener;

import com.cytenia.googleiap.api.GooglePurchase;

public interface OnVerifyPurchaseListener {
    void onVerifyError(int i, String str);

    void onVerifyFinish(GooglePurchase googlePurchase);
}
