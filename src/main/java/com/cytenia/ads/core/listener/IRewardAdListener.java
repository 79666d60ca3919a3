/*
 * Plugin-side rewarded callbacks; AdControl forwards them and reloads on close.
 */
package com.cytenia.ads.core.listener;

public interface IRewardAdListener {
    void onAdShow();

    void onAdReward();

    void onAdClose();

    void onAdShowError(int code, String message);
}
