/*
 * Plugin-side interstitial callbacks; AdControl forwards them and reloads on close.
 */
package com.cytenia.ads.core.listener;

public interface IInterstitialAdListener {
    void onAdShow();

    void onAdClose();

    void onAdClick();

    void onAdShowError(int code, String message);
}
