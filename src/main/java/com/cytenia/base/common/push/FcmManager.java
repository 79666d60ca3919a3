/*
 * Sets up push for an Activity in three steps within one call. On API 33 and later, when
 * notifications are not granted and no rationale is due, it logs an analytics event, asks for the
 * permission and registers a lifecycle listener for the answer. It then starts an asynchronous
 * Firebase token fetch whose result is only logged. Last, if the Activity's launch Intent carries
 * a Firebase message id and a cytenia_custom_data extra, that text is passed to the
 * FcmDataCallback before init returns.
 */
package com.cytenia.base.common.push;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.cytenia.base.AnalyticsManager;
import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.api.lifecycle.ActivityLifecycleAdapter;
import com.cytenia.base.common.utils.LogUtils;

public class FcmManager {
    private static final String TAG = FcmManager.class.getName();
    /**
     * Matches the permission answer to this request; it must differ from other request codes used
     * on the same Activity.
     */
    private static final int NOTIFICATIONS_PERMISSION_REQUEST_CODE = 20240723;

    public static void init(final Activity activity, FcmDataCallback dataCallback) {
        if (activity == null) {
            LogUtils.e(TAG, "activity is null");
            return;
        }

        //请求API 33+ 的推送权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(activity,
                Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
                && !ActivityCompat.shouldShowRequestPermissionRationale(activity,
                Manifest.permission.POST_NOTIFICATIONS)
        ) {
            AnalyticsManager.getInstance().logEvent("push_permission_request", (Bundle) null);
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.POST_NOTIFICATIONS},
                    NOTIFICATIONS_PERMISSION_REQUEST_CODE);

            ZeusOSSDK.getInstance().addLifecycleListener(new ActivityLifecycleAdapter() {
                @Override
                public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                    if (requestCode == NOTIFICATIONS_PERMISSION_REQUEST_CODE) {
                        // An empty result array, as when the request is interrupted, counts as a
                        // rejection and logs the reject event.
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            LogUtils.d(TAG, "push permission agree");
                        } else {
                            LogUtils.d(TAG, "push permission reject");
                            AnalyticsManager.getInstance().logEvent("push_permission_reject", (Bundle) null);
                        }
                    }
                }
            });
        }

        // Runs asynchronously; init does not wait for it, and the token is only logged.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.e(TAG, "fetch firebase token error", task.getException());
                            return;
                        }
                        String token = task.getResult();
                        LogUtils.d(TAG, "fetch firebase token success:" + token);
                    }
                });

        // getIntent() holds notification extras only when activity is the one that the tapped
        // notification launched.
        Intent intent = activity.getIntent();
        if (intent != null && intent.getExtras() != null) {
            // A non-empty google.message_id is taken as the sign that the user opened the app from
            // an FCM notification.
            String messageId = intent.getStringExtra("google.message_id");
            if (!TextUtils.isEmpty(messageId)) {
                LogUtils.d(TAG, "fcm notification click by user,message_id = " + messageId);
                String customData = intent.getStringExtra("cytenia_custom_data");
                if (!TextUtils.isEmpty(customData)) {
                    LogUtils.d(TAG, "fcm received,custom_data = " + customData);
                    if (dataCallback != null) {
                        dataCallback.onPushDataReceived(customData);
                    }
                }
            }
        }
    }
}
