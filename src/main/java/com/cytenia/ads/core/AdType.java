/*
 * Ad formats that AdControl checks a plugin supports before it uses them.
 */
package com.cytenia.ads.core;

/**
 * 广告类型
 */
public enum AdType {
    BANNER, INTERSTITIAL, REWARD_VIDEO
}
