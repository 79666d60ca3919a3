package com.cytenia.googleiap;

public interface BillingSetupCallback {
    void onSetupFail(int i);

    void onSetupSuccess();
}
