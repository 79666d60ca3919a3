/*
 * Signal from a plugin that its ad platform has finished initialising.
 */
package com.cytenia.ads.core.listener;

/**
 * 广告平台初始化回调
 */
public interface IInitListener {
    void onPlatformInitComplete();
}
