/*
 * Mutable result of a server-side verification or subscription query. It carries the product id,
 * the trade order id, the status enum and an optional subscription start time, and toString joins
 * all four for logging.
 */
package com.cytenia.googleiap.api;

import com.cytenia.googleiap.api.constants.IapPurchaseStatusEnum;

/**
 * 服务端验单/订阅查询结果
 */
public class GooglePurchase {
    private String productId;
    private String tradeOrderId;
    /**
     * Null until it is set; otherwise one of the enum's three states.
     */
    private IapPurchaseStatusEnum purchaseStatus;
    /**
     * A boxed Long, so it stays null when no start time was set, where a primitive would read as
     * 0.
     */
    private Long subscribeStartTime;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getTradeOrderId() {
        return tradeOrderId;
    }

    public void setTradeOrderId(String tradeOrderId) {
        this.tradeOrderId = tradeOrderId;
    }

    public IapPurchaseStatusEnum getPurchaseStatus() {
        return purchaseStatus;
    }

    public void setPurchaseStatus(IapPurchaseStatusEnum purchaseStatus) {
        this.purchaseStatus = purchaseStatus;
    }

    public Long getSubscribeStartTime() {
        return subscribeStartTime;
    }

    public void setSubscribeStartTime(Long subscribeStartTime) {
        this.subscribeStartTime = subscribeStartTime;
    }

    @Override
    public String toString() {
        return "GooglePurchase{productId='" + productId + "', tradeOrderId='" + tradeOrderId
                + "', purchaseStatus=" + purchaseStatus + ", subscribeStartTime=" + subscribeStartTime + "}";
    }
}
