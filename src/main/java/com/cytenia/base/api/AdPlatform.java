/*
 * Ad platforms keyed by the lowercase strings that AdsParamsManager matches against.
 */
package com.cytenia.base.api;

public enum AdPlatform {
    MAX("max"), ADMOB("admob");

    String value;
    AdPlatform(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
