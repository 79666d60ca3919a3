/*
 * Single no-argument signal that base SDK initialisation has finished.
 */
package com.cytenia.base.api;

public interface BaseSDKInitFinishCallback {
    void onInitFinish();
}
