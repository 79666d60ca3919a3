/*
 * Pairs a billing library Purchase with the game product id it maps to, so listeners get both in
 * one mutable object.
 */
package com.cytenia.googleiap.api;

import com.android.billingclient.api.Purchase;

/**
 * 购买信息：游戏商品id与 Google 订单
 */
public class PurchaseInfo {
    private String gameProductId;
    private Purchase purchase;

    public String getGameProductId() {
        return gameProductId;
    }

    public void setGameProductId(String gameProductId) {
        this.gameProductId = gameProductId;
    }

    public Purchase getPurchase() {
        return purchase;
    }

    public void setPurchase(Purchase purchase) {
        this.purchase = purchase;
    }
}
