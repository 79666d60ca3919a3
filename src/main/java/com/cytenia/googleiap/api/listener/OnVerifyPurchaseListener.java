/*
 * Server verification result: a GooglePurchase, or an error code and message.
 */
package com.cytenia.googleiap.api.listener;

import com.cytenia.googleiap.api.GooglePurchase;

public interface OnVerifyPurchaseListener {
    void onVerifyError(int code, String message);

    void onVerifyFinish(GooglePurchase googlePurchase);
}
