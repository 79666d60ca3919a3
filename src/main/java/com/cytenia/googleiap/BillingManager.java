/*
 * Coordinates the game's purchase flow over Play Billing. It holds the caller's listeners and
 * settings, runs setup, launches purchases and consumes, and turns billing results into
 * PurchaseInfo objects keyed by the game's own product ids. The setters must run before init,
 * because init passes the sku array to the inventory and the setup callback reads the setup
 * listener. After setup succeeds, the inventory is queried so later purchase results can look up
 * product details by platform sku. Each completed or queried purchase has its order id checked
 * first, and a failing id sets the cheat flag and is reported with code -100.
 */
package com.cytenia.googleiap;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.analytics.api.CyteNiaAnalytics;
import com.cytenia.base.common.utils.LogUtils;
import com.cytenia.googleiap.api.PurchaseInfo;
import com.cytenia.googleiap.api.listener.OnConsumeFinishedListener;
import com.cytenia.googleiap.api.listener.OnPurchaseFinishedListener;
import com.cytenia.googleiap.api.listener.OnQueryFinishedListener;
import com.cytenia.googleiap.api.listener.OnQueryHistoryPurchaseListener;
import com.cytenia.googleiap.api.listener.OnQueryPurchaseAsyncListener;
import com.cytenia.googleiap.api.listener.OnStartSetupFinishedListener;

import java.util.ArrayList;
import java.util.List;

public class BillingManager {
    private static final String TAG = "com.cytenia.googleiap.i";
    private static BillingManager instance = null;
    private static final Object LOCK = new Object();

    private OnStartSetupFinishedListener setupListener;
    private OnQueryFinishedListener queryFinishedListener;
    private OnPurchaseFinishedListener purchaseFinishedListener;
    private OnConsumeFinishedListener consumeFinishedListener;
    private OnQueryPurchaseAsyncListener queryPurchaseAsyncListener;
    private OnQueryHistoryPurchaseListener queryHistoryPurchaseListener;
    /**
     * Passed to InventoryManager.initProducts as the subscription product ids. When it is null or
     * empty, setup skips the subscription inventory query and every product counts as in-app.
     */
    private String[] skus;
    /**
     * Overwritten by each startPurchase or startSubscription call and sent along when a completed
     * purchase is auto-verified, so it holds the id from the latest launch.
     */
    private String userId;
    private boolean autoVerify = false;
    /**
     * Becomes true only through a successful setup. It gates both inventory queries and turns
     * repeat init calls into a log message.
     */
    private boolean initialized = false;

    /**
     * Handed to BillingClientManager in init. Each method forwards to the purchase listener when
     * one is set, and the completed path also acknowledges, reports and may verify.
     */
    private PurchaseCallback purchaseCallback = new PurchaseCallback() {
        @Override
        public void onPurchaseCompleted(int responseCode, Purchase purchase) {
            // An order id that fails the check stops here: the listener and the reporter both get
            // code -100, and no acknowledge, success report or verify follows.
            if (!BillingManager.this.isValidOrderId(purchase.getOrderId())) {
                ZeusOSSDK.getInstance().setCheatFlag(true);
                if (BillingManager.this.purchaseFinishedListener != null) {
                    BillingManager.this.purchaseFinishedListener.onPurchaseFailed(-100);
                }
                PaymentReporter.reportFailure(PurchaseUtils.getPlatformSku(purchase), -100);
                return;
            } else if (BillingManager.this.purchaseFinishedListener != null) {
                // The PurchaseInfo passed on is null when the purchase's sku has no configured
                // game product id.
                BillingManager.this.purchaseFinishedListener.onPurchaseCompleted(responseCode, BillingManager.this.buildPurchaseInfo(purchase));
            }
            LogUtils.d(BillingManager.TAG, "product id = " + purchase.getProducts().get(0));
            // The product type comes from details cached by the inventory queries after setup.
            // Subscriptions are acknowledged here, while in-app purchases wait for consumeAsync.
            if (InventoryManager.getInstance().getProductDetailsBySku(purchase.getProducts().get(0)).getProductType().equals(BillingClient.ProductType.SUBS)) {
                LogUtils.d(BillingManager.TAG, "[purchase success] auto acknowledgePurchase");
                BillingClientManager.getInstance().acknowledgePurchase(purchase);
            }
            CyteNiaAnalytics.getInstance().setUserProperty("isPayUser", "true");
            PaymentReporter.reportSuccess(PurchaseUtils.getPlatformSku(purchase), purchase.getOrderId());
            if (BillingManager.this.autoVerify) {
                LogUtils.d(BillingManager.TAG, "[purchase success] auto verify");
                // Verification sends the userId stored by the latest launch call.
                PurchaseVerifier.getInstance().verify(purchase, BillingManager.this.userId, false, null);
            }
        }

        @Override
        public void onPurchasePending(int responseCode, Purchase purchase) {
            if (BillingManager.this.purchaseFinishedListener != null) {
                BillingManager.this.purchaseFinishedListener.onPurchasePending(responseCode, BillingManager.this.buildPurchaseInfo(purchase));
            }
        }

        @Override
        public void onPurchaseCanceled() {
            if (BillingManager.this.purchaseFinishedListener != null) {
                BillingManager.this.purchaseFinishedListener.onPurchaseCanceled();
            }
        }

        @Override
        public void onPurchaseFailed(int responseCode) {
            if (BillingManager.this.purchaseFinishedListener != null) {
                BillingManager.this.purchaseFinishedListener.onPurchaseFailed(responseCode);
            }
        }
    };
    /**
     * Handed to BillingClientManager in init together with purchaseCallback. Its result decides
     * whether the manager counts as initialized.
     */
    private BillingSetupCallback setupCallback = new BillingSetupCallback() {
        @Override
        public void onSetupSuccess() {
            // Set before the queries below, because they check it and would otherwise report
            // onQueryError.
            BillingManager.this.initialized = true;
            if (BillingManager.this.setupListener != null) {
                BillingManager.this.setupListener.onSetupSuccess();
            }
            // In-app inventory is always queried. Subscriptions are queried only when ids were
            // given through setSkus.
            BillingManager.this.queryInventoryInApp();
            if (BillingManager.this.skus != null && BillingManager.this.skus.length > 0) {
                BillingManager.this.queryInventorySubs();
            }
        }

        @Override
        public void onSetupFail(int responseCode) {
            if (BillingManager.this.setupListener != null) {
                BillingManager.this.setupListener.onSetupFail(responseCode);
            }
            BillingManager.this.initialized = false;
        }
    };

    private BillingManager() {
    }

    /**
     * Maps the purchase's platform sku to the game product id. Returns null when no configured
     * product matches, since getGameProductId gives an empty string in that case.
     */
    private PurchaseInfo buildPurchaseInfo(Purchase purchase) {
        String platformSku = PurchaseUtils.getPlatformSku(purchase);
        String gameProductId = InventoryManager.getInstance().getGameProductId(platformSku);
        if (TextUtils.isEmpty(gameProductId)) {
            return null;
        }
        PurchaseInfo purchaseInfo = new PurchaseInfo();
        purchaseInfo.setGameProductId(gameProductId);
        purchaseInfo.setPurchase(purchase);
        return purchaseInfo;
    }

    /**
     * With a null activity or an empty id, the purchase listener gets onPurchaseError and nothing
     * launches. With no listener set, the call just returns.
     */
    private void launchPurchase(Activity activity, String productId) {
        if (activity == null || TextUtils.isEmpty(productId)) {
            if (this.purchaseFinishedListener != null) {
                LogUtils.e(TAG, "[purchase] activity or productId is null");
                this.purchaseFinishedListener.onPurchaseError("activity or productId is null");
                return;
            }
            return;
        }
        // The game product id is translated to its platform sku, and an id missing from the
        // configuration becomes an empty string.
        BillingClientManager.getInstance().launchPurchaseFlow(activity, InventoryManager.getInstance().getPlatformSku(productId));
    }

    // accepts only short order ids with the "GPA." prefix
    private boolean isValidOrderId(String str) {
        // Example: a 24-character id beginning with GPA. passes, while the same prefix at 25
        // characters fails, and so does an empty id.
        return (TextUtils.isEmpty(str) || !str.startsWith("GPA.") || str.length() >= 25) ? false : true;
    }

    /**
     * Creates the one shared instance on first use, taking the lock only while it is still null.
     */
    public static BillingManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new BillingManager();
                }
            }
        }
        return instance;
    }

    public void startPurchase(Activity activity, String productId, String userId) {
        this.userId = userId;
        launchPurchase(activity, productId);
    }

    /**
     * Setup runs once. An already-initialized manager only logs, and a null context reports
     * onSetupError. A configuration whose subscription count does not match leaves the manager
     * uninitialized with no callback. Otherwise the result arrives later through setupCallback.
     */
    public void init(Context context) {
        if (this.initialized) {
            LogUtils.d(TAG, "sdk has init already");
        } else if (context == null) {
            LogUtils.e(TAG, "context is null");
            if (this.setupListener != null) {
                this.setupListener.onSetupError();
            }
            this.initialized = false;
        } else if (InventoryManager.getInstance().initProducts(this.skus)) {
            BillingClientManager.getInstance().init(context, this.setupCallback, this.purchaseCallback);
        } else {
            this.initialized = false;
        }
    }

    /**
     * A null input reports onConsumeFail with code 20001 when a listener is set.
     */
    public void consumeAsync(PurchaseInfo purchaseInfo) {
        if (purchaseInfo == null) {
            LogUtils.e(TAG, "[consumeAsync] purchaseInfo is null ");
            if (this.consumeFinishedListener != null) {
                this.consumeFinishedListener.onConsumeFail(20001, purchaseInfo);
                return;
            }
            return;
        }
        // subscriptions are never consumed
        boolean isSubscription = InventoryManager.getInstance().isSubscription(purchaseInfo.getGameProductId());
        // For a subscription the call returns without calling the consume listener at all.
        if (!isSubscription) {
            BillingClientManager.getInstance().consumePurchase(purchaseInfo, this.consumeFinishedListener);
        }
    }

    public void setConsumeFinishedListener(OnConsumeFinishedListener onConsumeFinishedListener) {
        this.consumeFinishedListener = onConsumeFinishedListener;
    }

    public void setPurchaseFinishedListener(OnPurchaseFinishedListener onPurchaseFinishedListener) {
        this.purchaseFinishedListener = onPurchaseFinishedListener;
    }

    public void setQueryFinishedListener(OnQueryFinishedListener onQueryFinishedListener) {
        this.queryFinishedListener = onQueryFinishedListener;
    }

    public void setQueryHistoryPurchaseListener(OnQueryHistoryPurchaseListener onQueryHistoryPurchaseListener) {
        this.queryHistoryPurchaseListener = onQueryHistoryPurchaseListener;
    }

    public void setQueryPurchaseAsyncListener(OnQueryPurchaseAsyncListener onQueryPurchaseAsyncListener) {
        this.queryPurchaseAsyncListener = onQueryPurchaseAsyncListener;
    }

    public void setStartSetupFinishedListener(OnStartSetupFinishedListener onStartSetupFinishedListener) {
        this.setupListener = onStartSetupFinishedListener;
    }

    public void setAutoVerify(boolean autoVerify) {
        this.autoVerify = autoVerify;
    }

    public void setSkus(String[] skus) {
        this.skus = skus;
    }

    /**
     * Behaves exactly like startPurchase: both store the userId and go through launchPurchase.
     */
    public void startSubscription(Activity activity, String productId, String userId) {
        this.userId = userId;
        launchPurchase(activity, productId);
    }

    /**
     * Queries owned purchases of the given type and passes PurchaseInfo objects to the async
     * listener. An entry is null when its sku is not configured.
     */
    public void queryPurchases(String productType) {
        BillingClientManager.getInstance().queryPurchasesAsync(productType, new PurchaseQueryCallback() {
            @Override
            public void onQueryPurchaseFinish(String str, int i, List<Purchase> list) {
                ArrayList arrayList = new ArrayList();
                if (list != null && list.size() > 0) {
                    for (Purchase purchase : list) {
                        LogUtils.d(BillingManager.TAG, "[queryPurchases] " + purchase.toString());
                        if (!BillingManager.this.isValidOrderId(purchase.getOrderId())) {
                            ZeusOSSDK.getInstance().setCheatFlag(true);
                            PaymentReporter.reportFailure(PurchaseUtils.getPlatformSku(purchase), -100);
                            // The first invalid order id ends the scan. Purchases already added
                            // are kept, later ones are dropped, and the listener still gets the
                            // partial list.
                            break;
                        }
                        arrayList.add(BillingManager.this.buildPurchaseInfo(purchase));
                        // Only in-app purchases found here are sent for verification.
                        if (str.equals("inapp")) {
                            PurchaseVerifier.getInstance().verify(purchase);
                        }
                    }
                }
                if (BillingManager.this.queryPurchaseAsyncListener != null) {
                    BillingManager.this.queryPurchaseAsyncListener.onQueryPurchaseFinish(str, i, arrayList);
                }
            }
        });
    }

    /**
     * History results go straight to the history listener, with no order id check or product id
     * mapping.
     */
    public void queryHistoryInApp() {
        BillingClientManager.getInstance().queryHistoryPurchases(BillingClient.ProductType.INAPP, this.queryHistoryPurchaseListener);
    }

    public void queryHistorySubs() {
        BillingClientManager.getInstance().queryHistoryPurchases(BillingClient.ProductType.SUBS, this.queryHistoryPurchaseListener);
    }

    /**
     * Requires a successful setup. Otherwise the query listener gets onQueryError.
     */
    public void queryInventoryInApp() {
        if (this.initialized) {
            InventoryManager.getInstance().queryInApp(this.queryFinishedListener);
        } else {
            LogUtils.e(TAG, "[queryInventoryInApp] sdk not init");
            if (this.queryFinishedListener != null) {
                this.queryFinishedListener.onQueryError();
            }
        }
    }

    public void queryInventorySubs() {
        if (this.initialized) {
            InventoryManager.getInstance().querySubs(this.queryFinishedListener);
        } else {
            LogUtils.e(TAG, "[queryInventorySubs] sdk not init success");
            if (this.queryFinishedListener != null) {
                this.queryFinishedListener.onQueryError();
            }
        }
    }
}
