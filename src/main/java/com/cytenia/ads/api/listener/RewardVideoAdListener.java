/*
 * Host callbacks for rewarded-video display, reward, close and show errors.
 */
package com.cytenia.ads.api.listener;

/**
 * 激励视频广告监听器
 */
public interface RewardVideoAdListener {
    void onAdShow();

    void onAdReward();

    void onAdClose();

    void onAdShowError(int code, String message);
}
