/*
 * The three order states the verification server can report for a purchase.
 */
package com.cytenia.googleiap.api.constants;

/**
 * 服务端返回的订单状态
 */
public enum IapPurchaseStatusEnum {
    PURCHASED,
    CANCELED,
    PENDING
}
