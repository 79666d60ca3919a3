/*
 * Receives the cytenia_custom_data extra, as raw text, from a tapped push notification.
 */
package com.cytenia.base.common.push;

public interface FcmDataCallback {
    void onPushDataReceived(String json);
}
