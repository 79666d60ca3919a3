/*
 * Setup outcome with three cases: success, failure with a response code, or error.
 */
package com.cytenia.googleiap.api.listener;

public interface OnStartSetupFinishedListener {
    void onSetupError();

    void onSetupFail(int responseCode);

    void onSetupSuccess();
}
