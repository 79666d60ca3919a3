/*
 * Host callbacks for each rewarded-video load result, including reloads after close.
 */
package com.cytenia.ads.api.listener;

/**
 * 激励视频加载监听器
 */
public interface RewardAdLoadListener {
    void onAdLoaded();

    void onAdError(String adUnitId, int code, String message);
}
