/*
 * Sends the SDK's purchase requests to the game backend and turns the replies into listener calls.
 * A product id in a reply is treated as a platform sku and mapped to the game product id through
 * InventoryManager, so the product configuration must be parsed first. Verification also records
 * the outcome: valid statuses add the product's price to lifetime value and raise the pay count,
 * while other statuses set the cheat flag. Empty replies fail with 10003, and a body that parses
 * to null fails with 10002.
 */
package com.cytenia.googleiap;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.common.cache.ZeusCache;
import com.cytenia.base.common.net.RequestCallback;
import com.cytenia.base.common.net.RequestProxy;
import com.cytenia.base.common.net.request.RequestParams;
import com.cytenia.base.common.utils.LogUtils;
import com.cytenia.googleiap.api.GooglePurchase;
import com.cytenia.googleiap.api.constants.IapPurchaseStatusEnum;
import com.cytenia.googleiap.api.listener.OnQuerySubValidListener;
import com.cytenia.googleiap.api.listener.OnVerifyPurchaseListener;

public class PurchaseRequestApi {
    private static final String TAG = "com.cytenia.googleiap.l";

    /**
     * The success body is taken as a platform sku and passed on as the game product id, which is
     * an empty string when no configured product has that sku.
     */
    public static void checkRedemption(RequestParams requestParams, final RequestCallback requestCallback) {
        RequestProxy.sendGetRequest("/api/client/v1/redemption/check", requestParams, new RequestCallback() {
            @Override // com.cytenia.base.common.net.RequestCallback
            public void onFailure(int i, String str) {
                LogUtils.d(PurchaseRequestApi.TAG, "cdkey onFailure code = " + i + "; msg = " + str);
                if (requestCallback != null) {
                    requestCallback.onFailure(i, str);
                }
            }

            @Override // com.cytenia.base.common.net.RequestCallback
            public void onSuccess(String str) {
                LogUtils.d(PurchaseRequestApi.TAG, "cdkey onSuccess result:" + str);
                if (TextUtils.isEmpty(str)) {
                    if (requestCallback != null) {
                        requestCallback.onFailure(10003, "cdkey result is null");
                    }
                } else if (requestCallback != null) {
                    requestCallback.onSuccess(InventoryManager.getInstance().getGameProductId(str));
                }
            }
        });
    }

    /**
     * Failures and empty or unparseable bodies go to onQuerySubValidFail. A parsed body goes to
     * onQuerySubValidFinish with its product id replaced by the game product id.
     */
    public static void querySubscription(RequestParams requestParams, final OnQuerySubValidListener onQuerySubValidListener) {
        RequestProxy.sendGetRequest("/api/client/v1/iap/query", requestParams, new RequestCallback() {
            @Override // com.cytenia.base.common.net.RequestCallback
            public void onFailure(int i, String str) {
                LogUtils.d(PurchaseRequestApi.TAG, "checkOrder onFailed code = " + i + "; msg = " + str);
                if (onQuerySubValidListener != null) {
                    onQuerySubValidListener.onQuerySubValidFail(i, str);
                }
            }

            @Override // com.cytenia.base.common.net.RequestCallback
            public void onSuccess(String str) {
                if (!TextUtils.isEmpty(str)) {
                    GooglePurchase googlePurchase = JSON.parseObject(str, GooglePurchase.class);
                    if (googlePurchase != null) {
                        googlePurchase.setProductId(InventoryManager.getInstance().getGameProductId(googlePurchase.getProductId()));
                        LogUtils.d(PurchaseRequestApi.TAG, "checkOrder success : " + googlePurchase.toString());
                        if (onQuerySubValidListener != null) {
                            onQuerySubValidListener.onQuerySubValidFinish(googlePurchase);
                            return;
                        }
                        return;
                    } else if (onQuerySubValidListener == null) {
                        return;
                    } else {
                        onQuerySubValidListener.onQuerySubValidFail(10002, "[RequestCenter]json error");
                        return;
                    }
                } else if (onQuerySubValidListener != null) {
                    onQuerySubValidListener.onQuerySubValidFail(10003, "[RequestCenter] callback result is null");
                    return;
                } else {
                    return;
                }
            }
        });
    }

    public static void verifyPurchase(RequestParams requestParams, boolean z, final OnVerifyPurchaseListener onVerifyPurchaseListener) {
        // The flag picks the history-order variant of the verify endpoint by adding
        // historyOrder=1.
        RequestProxy.sendPostRequest(z ? "/api/client/v1/iap/verify?historyOrder=1" : "/api/client/v1/iap/verify", requestParams, new RequestCallback() {
            @Override // com.cytenia.base.common.net.RequestCallback
            public void onFailure(int i, String str) {
                LogUtils.d(PurchaseRequestApi.TAG, "verify onFailed code = " + i + "; msg = " + str);
                if (onVerifyPurchaseListener != null) {
                    onVerifyPurchaseListener.onVerifyError(i, str);
                }
                // Failures are reported whether or not a listener is set.
                PaymentReporter.reportVerifyError(i);
            }

            @Override // com.cytenia.base.common.net.RequestCallback
            public void onSuccess(String str) {
                if (!TextUtils.isEmpty(str)) {
                    GooglePurchase googlePurchase = JSON.parseObject(str, GooglePurchase.class);
                    if (googlePurchase != null) {
                        googlePurchase.setProductId(InventoryManager.getInstance().getGameProductId(googlePurchase.getProductId()));
                        LogUtils.d(PurchaseRequestApi.TAG, "verify success : " + googlePurchase.toString());
                        // Only replies with a subscription start time are cached, keyed by the
                        // game product id produced by the mapping above.
                        if (googlePurchase.getSubscribeStartTime() != null) {
                            LogUtils.d(PurchaseRequestApi.TAG, "save subs : " + googlePurchase.getProductId());
                            ZeusCache.getInstance().saveObject(googlePurchase.getProductId(), googlePurchase);
                        }
                        if (onVerifyPurchaseListener != null) {
                            // The listener is told before the status check, so it also receives
                            // purchases that are then flagged.
                            onVerifyPurchaseListener.onVerifyFinish(googlePurchase);
                        }
                        // Any status other than PURCHASED or CANCELED sets the cheat flag and
                        // skips the lifetime value and pay count updates.
                        if (googlePurchase.getPurchaseStatus() != IapPurchaseStatusEnum.PURCHASED && googlePurchase.getPurchaseStatus() != IapPurchaseStatusEnum.CANCELED) {
                            PaymentReporter.reportInvalidStatus(googlePurchase.getProductId(), googlePurchase.getTradeOrderId());
                            ZeusOSSDK.getInstance().setCheatFlag(true);
                            return;
                        }
                        PaymentReporter.reportVerifySuccess(googlePurchase.getProductId(), googlePurchase.getTradeOrderId());
                        // The price is looked up by the mapped game product id, so an unmapped sku
                        // adds 0.0.
                        ZeusOSSDK.getInstance().savePurchaseLTV(InventoryManager.getInstance().getProductPrice(googlePurchase.getProductId()));
                        ZeusOSSDK.getInstance().savePayCount();
                        return;
                    }
                    if (onVerifyPurchaseListener != null) {
                        onVerifyPurchaseListener.onVerifyError(10002, "[RequestCenter]json error");
                    }
                    PaymentReporter.reportVerifyError(10002);
                } else {
                    if (onVerifyPurchaseListener != null) {
                        onVerifyPurchaseListener.onVerifyError(10003, "[RequestCenter] callback result is null");
                    }
                    PaymentReporter.reportVerifyError(10003);
                }
            }
        });
    }
}
