/*
 * Mutable record of a product returned by the store query, linking the game product id to the
 * platform SKU, with its product type and price.
 */
package com.cytenia.googleiap.api;

/**
 * 商店查询到的商品
 */
public class ProductDetails {
    private String gameProductId;
    private String platformSku;
    private String productType;
    /**
     * The price is a String, so the setter's text is kept as is, unlike the numeric price in
     * ProductItem.
     */
    private String price;

    public String getGameProductId() {
        return gameProductId;
    }

    public void setGameProductId(String gameProductId) {
        this.gameProductId = gameProductId;
    }

    public String getPlatformSku() {
        return platformSku;
    }

    public void setPlatformSku(String platformSku) {
        this.platformSku = platformSku;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
