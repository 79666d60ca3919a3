/*
 * Firebase messaging service whose callbacks only write debug logs: deleted-message notices, the
 * sender of each received message, and each new token.
 */
package com.cytenia.base.common.push;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.cytenia.base.common.utils.LogUtils;

public class CyteNiaFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = CyteNiaFirebaseMessagingService.class.getName();

    @Override
    public void onDeletedMessages() {
        LogUtils.d(TAG, "[onDeletedMessages]");
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        // The message payload is not read here; FcmManager picks custom data up from the launch
        // Intent instead.
        LogUtils.d(TAG, "[onMessageReceived] form" + message.getFrom());
    }

    @Override
    public void onNewToken(@NonNull String newToken) {
        LogUtils.d(TAG, "[onNewToken] " + newToken);
    }

}
