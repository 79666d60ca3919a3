/*
 * Holds the game's product configuration and the product details loaded from the billing client.
 * initProducts parses the SDK's IAP parameters into ProductItem entries and splits platform skus
 * into subscription and in-app lists by the given subscription ids. queryInApp and querySubs
 * request details for those lists, and handleQueryResult caches the matches by platform sku for
 * later lookup. Lookups between game product id and platform sku scan the product list in order,
 * so the first match wins.
 */
package com.cytenia.googleiap;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.common.utils.LogUtils;
import com.cytenia.googleiap.api.ProductDetails;
import com.cytenia.googleiap.api.listener.OnQueryFinishedListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InventoryManager {
    private static final String TAG = "com.cytenia.googleiap.g";
    private static InventoryManager instance;
    private static final Object LOCK = new Object();
    /**
     * Rebuilt on each parse. Order matters, because every lookup returns the first match.
     */
    private List<ProductItem> products = new ArrayList<>();
    private List<String> subsSkus = new ArrayList<>();
    private List<String> inAppSkus = new ArrayList<>();
    // keyed by platform sku
    private Map<String, ProductDetails> productDetailsMap = new HashMap<>();
    /**
     * The subscription product ids from the last initProducts call. They also drive
     * isSubscription.
     */
    private String[] subscriptionIds = null;

    private InventoryManager() {
    }

    /**
     * Keeps only returned details whose platform sku matches a configured product, and a detail
     * matching two configured entries is added twice. The listener gets this filtered list rather
     * than everything the billing client returned.
     */
    private void handleQueryResult(String productType, List<ProductDetails> productDetails, OnQueryFinishedListener onQueryFinishedListener) {
        LogUtils.d(TAG, "handleQueryResult type = " + productType);
        List<ProductDetails> configuredDetails = new ArrayList<>();
        for (ProductDetails details : productDetails) {
            for (ProductItem productItem : this.products) {
                if (details.getPlatformSku().equals(productItem.getPlatformSku())) {
                    if (!this.productDetailsMap.containsKey(productItem.getProductId())) {
                        LogUtils.d(TAG, "add sku details key = " + productItem.getPlatformSku() + "; value productid = " + details.getGameProductId());
                        this.productDetailsMap.put(productItem.getPlatformSku(), details);
                    }
                    configuredDetails.add(details);
                }
            }
        }
        if (onQueryFinishedListener != null) {
            onQueryFinishedListener.onQuerySuccess(productType, configuredDetails);
        }
    }

    public static InventoryManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new InventoryManager();
                }
            }
        }
        return instance;
    }

    /**
     * Expects a JSON object whose products array holds productId, platformSku and an optional
     * productPrice that defaults to 0. The three lists are cleared first, so a second parse
     * replaces the earlier configuration.
     */
    private boolean parseProducts(String iapParams) {
        JSONArray productArray;
        JSONObject params = JSON.parseObject(iapParams);
        this.products.clear();
        this.subsSkus.clear();
        this.inAppSkus.clear();
        if (!(params == null || (productArray = params.getJSONArray("products")) == null)) {
            List<String> subscriptionIdList = (this.subscriptionIds == null || this.subscriptionIds.length <= 0) ? null : Arrays.asList(this.subscriptionIds);
            for (int i = 0; i < productArray.size(); i++) {
                JSONObject product = productArray.getJSONObject(i);
                if (product != null) {
                    String productId = product.getString("productId");
                    String platformSku = product.getString("platformSku");
                    double price = product.containsKey("productPrice") ? product.getDouble("productPrice").doubleValue() : 0.0d;
                    ProductItem productItem = new ProductItem();
                    productItem.setProductId(productId);
                    productItem.setPrice(price);
                    productItem.setPlatformSku(platformSku);
                    this.products.add(productItem);
                    LogUtils.d(TAG, "productItem = " + productItem.toString());
                    // A product is a subscription only when its productId is in subscriptionIds.
                    // Everything else is in-app, including every product when no ids are given.
                    if (subscriptionIdList == null || !subscriptionIdList.contains(productId)) {
                        this.inAppSkus.add(platformSku);
                    } else {
                        LogUtils.d(TAG, "add subs sku = " + platformSku);
                        this.subsSkus.add(platformSku);
                    }
                }
            }
        }
        // every configured subscription id must map to a sku
        if (this.subscriptionIds != null && this.subscriptionIds.length > 0 && this.subscriptionIds.length != this.subsSkus.size()) {
            LogUtils.e(TAG, "subs product id size error");
            return false;
        }
        return true;
    }

    /**
     * Returns an empty string when no product has the sku, and callers such as buildPurchaseInfo
     * treat that as unknown. Expects a non-null sku.
     */
    public String getGameProductId(String platformSku) {
        for (ProductItem productItem : this.products) {
            if (platformSku.equals(productItem.getPlatformSku())) {
                return productItem.getProductId();
            }
        }
        return "";
    }

    /**
     * The listener gets failures directly and successes only after handleQueryResult has filtered
     * and cached them.
     */
    public void queryInApp(final OnQueryFinishedListener onQueryFinishedListener) {
        BillingClientManager.getInstance().queryProductDetails(this.inAppSkus, new ProductQueryCallback() {
            @Override
            public void onQueryFail(int responseCode, String message) {
                LogUtils.d(InventoryManager.TAG, "query inapp failed");
                if (onQueryFinishedListener != null) {
                    onQueryFinishedListener.onQueryFail(responseCode, message);
                }
            }

            @Override
            public void onQuerySuccess(String productType, List<ProductDetails> productDetails) {
                LogUtils.d(InventoryManager.TAG, "query inapp successs");
                InventoryManager.this.handleQueryResult(productType, productDetails, onQueryFinishedListener);
            }
        });
    }

    /**
     * Stores the ids before parsing, because parseProducts reads them to split the skus.
     */
    public boolean initProducts(String[] subscriptionIds) {
        this.subscriptionIds = subscriptionIds;
        String iapParams = ZeusOSSDK.getInstance().getIAPParams();
        LogUtils.d(TAG, "iapParams = " + iapParams);
        return parseProducts(iapParams);
    }

    /**
     * Returns an empty string for an empty id or one missing from the configuration.
     */
    public String getPlatformSku(String productId) {
        if (!TextUtils.isEmpty(productId)) {
            for (ProductItem productItem : this.products) {
                if (productId.equals(productItem.getProductId())) {
                    return productItem.getPlatformSku();
                }
            }
        }
        return "";
    }

    /**
     * Same flow as queryInApp, but over the subscription skus and the subscription details query.
     */
    public void querySubs(final OnQueryFinishedListener onQueryFinishedListener) {
        BillingClientManager.getInstance().queryProductDetailsSubs(this.subsSkus, new ProductQueryCallback() {
            @Override
            public void onQueryFail(int responseCode, String message) {
                LogUtils.d(InventoryManager.TAG, "query subs failed");
                if (onQueryFinishedListener != null) {
                    onQueryFinishedListener.onQueryFail(responseCode, message);
                }
            }

            @Override
            public void onQuerySuccess(String productType, List<ProductDetails> productDetails) {
                LogUtils.d(InventoryManager.TAG, "query subs successs");
                InventoryManager.this.handleQueryResult(productType, productDetails, onQueryFinishedListener);
            }
        });
    }

    /**
     * Returns null when the id is unknown or its details have not been loaded by a query yet.
     */
    public ProductDetails getProductDetailsByProductId(String productId) {
        for (ProductItem productItem : this.products) {
            if (productId.equals(productItem.getProductId())) {
                return this.productDetailsMap.get(productItem.getPlatformSku());
            }
        }
        return null;
    }

    public ProductDetails getProductDetailsBySku(String platformSku) {
        return this.productDetailsMap.get(platformSku);
    }

    /**
     * An unknown id yields 0.0. The value is the configured productPrice, not a price from the
     * store.
     */
    public double getProductPrice(String productId) {
        for (ProductItem productItem : this.products) {
            if (productId.equals(productItem.getProductId())) {
                return productItem.getPrice();
            }
        }
        return 0.0d;
    }

    /**
     * Compares against the ids given to initProducts, not the parsed products, so it returns true
     * even for an id with no configured sku.
     */
    public boolean isSubscription(String productId) {
        if (this.subscriptionIds != null && this.subscriptionIds.length > 0) {
            for (String subscriptionId : this.subscriptionIds) {
                if (subscriptionId.equals(productId)) {
                    return true;
                }
            }
        }
        return false;
    }
}
