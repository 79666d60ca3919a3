package com.cytenia.googleiap.api.listener;

public interface OnStartSetupFinishedListener {
    void onSetupError();

    void onSetupFail(int i);

    void onSetupSuccess();
}
