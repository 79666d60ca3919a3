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
    private List<ProductItem> products = new ArrayList();
    private List<String> subsSkus = new ArrayList();
    private List<String> inAppSkus = new ArrayList();
    // keyed by platform sku
    private Map<String, ProductDetails> productDetailsMap = new HashMap();
    private String[] subscriptionIds = null;

    private InventoryManager() {
    }

    private void handleQueryResult(String productType, List<ProductDetails> productDetails, OnQueryFinishedListener onQueryFinishedListener) {
        LogUtils.d(TAG, "handleQueryResult type = " + productType);
        ArrayList arrayList = new ArrayList();
        for (ProductDetails productDetails2 : productDetails) {
            for (ProductItem productItem : this.products) {
                if (productDetails2.getPlatformSku().equals(productItem.getPlatformSku())) {
                    if (!this.productDetailsMap.containsKey(productItem.getProductId())) {
                        LogUtils.d(TAG, "add sku details key = " + productItem.getPlatformSku() + "; value productid = " + productDetails2.getGameProductId());
                        this.productDetailsMap.put(productItem.getPlatformSku(), productDetails2);
                    }
                    arrayList.add(productDetails2);
                }
            }
        }
        if (onQueryFinishedListener != null) {
            onQueryFinishedListener.onQuerySuccess(productType, arrayList);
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

    private boolean parseProducts(String str) {
        JSONArray jSONArray;
        JSONObject parseObject = JSON.parseObject(str);
        this.products.clear();
        this.subsSkus.clear();
        this.inAppSkus.clear();
        if (!(parseObject == null || (jSONArray = parseObject.getJSONArray("products")) == null)) {
            List<String> asList = (this.subscriptionIds == null || this.subscriptionIds.length <= 0) ? null : Arrays.asList(this.subscriptionIds);
            for (int i = 0; i < jSONArray.size(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                if (jSONObject != null) {
                    String string = jSONObject.getString("productId");
                    String string2 = jSONObject.getString("platformSku");
                    double doubleValue = jSONObject.containsKey("productPrice") ? jSONObject.getDouble("productPrice").doubleValue() : 0.0d;
                    ProductItem productItem = new ProductItem();
                    productItem.setProductId(string);
                    productItem.setPrice(doubleValue);
                    productItem.setPlatformSku(string2);
                    this.products.add(productItem);
                    LogUtils.d(TAG, "productItem = " + productItem.toString());
                    if (asList == null || !asList.contains(string)) {
                        this.inAppSkus.add(string2);
                    } else {
                        LogUtils.d(TAG, "add subs sku = " + string2);
                        this.subsSkus.add(string2);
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

    public String getGameProductId(String str) {
        for (ProductItem productItem : this.products) {
            if (str.equals(productItem.getPlatformSku())) {
                return productItem.getProductId();
            }
        }
        return "";
    }

    public void queryInApp(final OnQueryFinishedListener onQueryFinishedListener) {
        BillingClientManager.getInstance().queryProductDetails(this.inAppSkus, new ProductQueryCallback() {
            @Override // com.cytenia.googleiap.ProductQueryCallback
            public void onQueryFail(int i, String str) {
                LogUtils.d(InventoryManager.TAG, "query inapp failed");
                if (onQueryFinishedListener != null) {
                    onQueryFinishedListener.onQueryFail(i, str);
                }
            }

            @Override // com.cytenia.googleiap.ProductQueryCallback
            public void onQuerySuccess(String str, List<ProductDetails> productDetails) {
                LogUtils.d(InventoryManager.TAG, "query inapp successs");
                InventoryManager.this.handleQueryResult(str, productDetails, onQueryFinishedListener);
            }
        });
    }

    public boolean initProducts(String[] strArr) {
        this.subscriptionIds = strArr;
        String iAPParams = ZeusOSSDK.getInstance().getIAPParams();
        LogUtils.d(TAG, "iapParams = " + iAPParams);
        return parseProducts(iAPParams);
    }

    public String getPlatformSku(String str) {
        if (!TextUtils.isEmpty(str)) {
            for (ProductItem productItem : this.products) {
                if (str.equals(productItem.getProductId())) {
                    return productItem.getPlatformSku();
                }
            }
        }
        return "";
    }

    public void querySubs(final OnQueryFinishedListener onQueryFinishedListener) {
        BillingClientManager.getInstance().queryProductDetailsSubs(this.subsSkus, new ProductQueryCallback() {
            @Override // com.cytenia.googleiap.ProductQueryCallback
            public void onQueryFail(int i, String str) {
                LogUtils.d(InventoryManager.TAG, "query subs failed");
                if (onQueryFinishedListener != null) {
                    onQueryFinishedListener.onQueryFail(i, str);
                }
            }

            @Override // com.cytenia.googleiap.ProductQueryCallback
            public void onQuerySuccess(String str, List<ProductDetails> productDetails) {
                LogUtils.d(InventoryManager.TAG, "query subs successs");
                InventoryManager.this.handleQueryResult(str, productDetails, onQueryFinishedListener);
            }
        });
    }

    public ProductDetails getProductDetailsByProductId(String str) {
        for (ProductItem productItem : this.products) {
            if (str.equals(productItem.getProductId())) {
                return this.productDetailsMap.get(productItem.getPlatformSku());
            }
        }
        return null;
    }

    public ProductDetails getProductDetailsBySku(String str) {
        return this.productDetailsMap.get(str);
    }

    public double getProductPrice(String str) {
        for (ProductItem productItem : this.products) {
            if (str.equals(productItem.getProductId())) {
                return productItem.getPrice();
            }
        }
        return 0.0d;
    }

    public boolean isSubscription(String str) {
        if (this.subscriptionIds != null && this.subscriptionIds.length > 0) {
            for (String str2 : this.subscriptionIds) {
                if (str2.equals(str)) {
                    return true;
                }
            }
        }
        return false;
    }
}
