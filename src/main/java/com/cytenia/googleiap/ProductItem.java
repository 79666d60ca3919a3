/*
 * Mutable bean for one configured product, mapping the game's product id to the store SKU with a
 * numeric price; toString prints all three fields for logging.
 */
package com.cytenia.googleiap;

/**
 * 配置中的商品：游戏商品id、平台sku、价格
 */
public class ProductItem {
    private String productId;
    private String platformSku;
    /**
     * A plain double, so it reads 0.0 until setPrice is called.
     */
    private double price;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPlatformSku() {
        return platformSku;
    }

    public void setPlatformSku(String platformSku) {
        this.platformSku = platformSku;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    @Override
    public String toString() {
        return "ProductItem{productId='" + productId + "', platformSku='" + platformSku + "', price=" + price + "}";
    }
}
