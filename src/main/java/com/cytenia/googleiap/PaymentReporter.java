/*
 * Sends payment analytics events through the platform SDK's onPayEvent. Each public method picks
 * an event name and passes its values to one private builder. That builder puts product_id and
 * order_id into a Bundle only when they are non-null, and always puts an int code.
 */
package com.cytenia.googleiap;

import android.os.Bundle;

import com.cytenia.base.ZeusOSSDK;

/**
 * 充值事件上报
 */
public class PaymentReporter {
    private static final String EVENT_PURCHASE_SUCCESS = "iap_purchase_success";
    private static final String EVENT_PURCHASE_FAIL = "iap_purchase_fail";
    private static final String EVENT_VERIFY_SUCCESS = "iap_verify_success";
    private static final String EVENT_VERIFY_FAIL = "iap_verify_fail";
    private static final String EVENT_INVALID_STATUS = "iap_invalid_status";

    private static void report(String eventName, String productId, String orderId, int code) {
        Bundle bundle = new Bundle();
        if (productId != null) {
            bundle.putString("product_id", productId);
        }
        if (orderId != null) {
            bundle.putString("order_id", orderId);
        }
        // The code is 0 for success, verify-success and invalid-status events, while failure and
        // verify-error events carry the caller's code.
        bundle.putInt("code", code);
        ZeusOSSDK.getInstance().onPayEvent(eventName, bundle);
    }

    public static void reportSuccess(String platformSku, String orderId) {
        report(EVENT_PURCHASE_SUCCESS, platformSku, orderId, 0);
    }

    /**
     * Purchase failures pass no order id, so their bundle holds only product_id and code.
     */
    public static void reportFailure(String platformSku, int code) {
        report(EVENT_PURCHASE_FAIL, platformSku, null, code);
    }

    public static void reportVerifySuccess(String productId, String orderId) {
        report(EVENT_VERIFY_SUCCESS, productId, orderId, 0);
    }

    public static void reportVerifyError(int code) {
        report(EVENT_VERIFY_FAIL, null, null, code);
    }

    public static void reportInvalidStatus(String productId, String orderId) {
        report(EVENT_INVALID_STATUS, productId, orderId, 0);
    }
}
