/*
 * Signal that ConfigProvider sends once its remote fetch finishes, whether or not it succeeded.
 */
package com.cytenia.base;

public interface InitCallback {
    void onInit();
}
