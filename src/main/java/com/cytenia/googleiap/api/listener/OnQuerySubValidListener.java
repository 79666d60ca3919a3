/*
 * Subscription validity query result: a GooglePurchase on finish, or a code and message.
 */
package com.cytenia.googleiap.api.listener;

import com.cytenia.googleiap.api.GooglePurchase;

public interface OnQuerySubValidListener {
    void onQuerySubValidFail(int code, String message);

    void onQuerySubValidFinish(GooglePurchase googlePurchase);
}
