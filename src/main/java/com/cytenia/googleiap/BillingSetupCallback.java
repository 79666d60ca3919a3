/*
 * Reports the billing setup outcome: success, or failure with its response code.
 */
package com.cytenia.googleiap;

public interface BillingSetupCallback {
    void onSetupFail(int responseCode);

    void onSetupSuccess();
}
