/*
 * Keeps one FirebaseAnalytics instance for the process and forwards default parameters, user id,
 * events and user properties to it unchanged. getInstance uses double-checked locking, and the
 * Context from the first call creates the analytics object. reportUserUmpConsentResult maps two
 * booleans onto Firebase's four consent types, and requestInstallationToken asks Firebase
 * Installations for a fresh token and writes the outcome to the log once the task completes.
 */
package com.cytenia.base;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.InstallationTokenResult;
import com.cytenia.base.common.utils.LogUtils;

import java.util.EnumMap;
import java.util.Map;

/**
 * @Desc: Firebase事件记录工具类，管理Firebase事件记录的单例
 *
 * 实现逻辑：
 * 1. 使用双重检查锁定实现单例模式
 * 2. 封装FirebaseAnalytics的核心方法
 * 3. 提供默认参数设置功能
 * 4. 支持用户ID设置
 * 5. 提供事件记录和用户属性设置接口
 * 6. 上报用户同意状态，获取Installation token并输出日志
 */
public class FirebaseEventLogger {

    private static final String TAG = FirebaseEventLogger.class.getPackage().getName() + ".q";

    private static final Object LOCK = new Object();

    private static FirebaseEventLogger instance;

    private FirebaseAnalytics analytics;

    private FirebaseEventLogger(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * The outer check skips locking once the instance exists; the inner check under LOCK stops a
     * second instance when two threads race past the first check.
     */
    public static FirebaseEventLogger getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new FirebaseEventLogger(context);
                }
            }
        }
        return instance;
    }

    public void setDefaultEventParameters(Bundle params) {
        analytics.setDefaultEventParameters(params);
    }

    public void setUserId(String id) {
        analytics.setUserId(id);
    }

    public void logEvent(String name, Bundle params) {
        analytics.logEvent(name, params);
    }

    public void setUserProperty(String name, String value) {
        analytics.setUserProperty(name, value);
    }

    /**
     * Only isEea true with hasConsent false denies; every other combination grants. For example
     * (true, false) gives DENIED for all four types, while (false, false) and (true, true) give
     * GRANTED.
     */
    public void reportUserUmpConsentResult(boolean isEea, boolean hasConsent) {
        LogUtils.d(TAG, "[firebase reportUserUmpConsentResult] " + isEea + "; " + hasConsent);
        // An EnumMap keyed by consent type holds one entry per type, and all four always get the
        // same status.
        Map<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> status = new EnumMap<>(FirebaseAnalytics.ConsentType.class);
        status.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE, isEea && !hasConsent ? FirebaseAnalytics.ConsentStatus.DENIED : FirebaseAnalytics.ConsentStatus.GRANTED);
        status.put(FirebaseAnalytics.ConsentType.AD_STORAGE, isEea && !hasConsent ? FirebaseAnalytics.ConsentStatus.DENIED : FirebaseAnalytics.ConsentStatus.GRANTED);
        status.put(FirebaseAnalytics.ConsentType.AD_USER_DATA, isEea && !hasConsent ? FirebaseAnalytics.ConsentStatus.DENIED : FirebaseAnalytics.ConsentStatus.GRANTED);
        status.put(FirebaseAnalytics.ConsentType.AD_PERSONALIZATION, isEea && !hasConsent ? FirebaseAnalytics.ConsentStatus.DENIED : FirebaseAnalytics.ConsentStatus.GRANTED);
        analytics.setConsent(status);

    }

    public void requestInstallationToken() {
        // getToken(true) forces a refresh instead of returning a cached token; the listener runs
        // later, after the task finishes.
        FirebaseInstallations.getInstance().getToken(true).addOnCompleteListener(
                new OnCompleteListener<InstallationTokenResult>() {
                    @Override
                    public void onComplete(Task<InstallationTokenResult> task) {
                        // A failed task or a null result both go to the error log; only a
                        // successful, non-null result has its token logged.
                        if (task.isSuccessful() && task.getResult() != null) {
                            LogUtils.d(TAG, "Installation auth token: " + task.getResult().getToken());
                        } else {
                            Log.e(TAG, "Unable to get Installation auth token");
                        }
                    }
                } );
    }
}
