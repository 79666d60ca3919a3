/*
 * Lazily created singleton that sends a purchase to the server for verification. Both verify
 * overloads end in one request. It is built from the app key, the user id, the order id, the
 * purchase's first product id and its purchase token, and handed to PurchaseRequestApi with the
 * history flag and an optional listener.
 */
package com.cytenia.googleiap;

import com.android.billingclient.api.Purchase;
import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.common.net.request.RequestParams;
import com.cytenia.base.common.utils.LogUtils;
import com.cytenia.googleiap.api.listener.OnVerifyPurchaseListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务端验单
 */
public class PurchaseVerifier {
    private static final String TAG = "com.cytenia.googleiap.k";
    private static PurchaseVerifier instance;
    private static final Object LOCK = new Object();

    private PurchaseVerifier() {
    }

    public static PurchaseVerifier getInstance() {
        // The reference is checked once without the lock and again inside it, so concurrent first
        // calls construct at most one instance.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new PurchaseVerifier();
                }
            }
        }
        return instance;
    }

    // owned purchases found again are history orders
    public void verify(Purchase purchase) {
        // Fills in the SDK's current user id, historyOrder = true and a null listener.
        verify(purchase, ZeusOSSDK.getInstance().getUserId(), true, null);
    }

    public void verify(Purchase purchase, String userId, boolean historyOrder, OnVerifyPurchaseListener onVerifyPurchaseListener) {
        LogUtils.d(TAG, "[verify] orderId = " + purchase.getOrderId() + "; historyOrder = " + historyOrder);
        Map<String, Object> params = new HashMap<>();
        params.put("appKey", ZeusOSSDK.getInstance().getAppkey());
        params.put("userId", userId);
        params.put("orderId", purchase.getOrderId());
        params.put("productId", PurchaseUtils.getPlatformSku(purchase));
        params.put("purchaseToken", purchase.getPurchaseToken());
        PurchaseRequestApi.verifyPurchase(new RequestParams(params), historyOrder, onVerifyPurchaseListener);
    }
}
