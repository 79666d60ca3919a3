/*
 * Tells the host whether ad setup succeeded, or why it failed.
 */
package com.cytenia.ads.api.listener;

/**
 * 广告SDK初始化监听器
 */
public interface InitListener {
    void onSuccess();

    void onFailed(String message);
}
