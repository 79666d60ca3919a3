/*
 * Singleton created on first use that fetches and activates FirebaseRemoteConfig values and then
 * reads typed values by key. init's callback fires once the fetch task completes, whether or not
 * it succeeded, so the callback tells a caller nothing about success. Getters called before
 * activation return whatever values the SDK already holds.
 */
package com.cytenia.base;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.cytenia.base.common.utils.LogUtils;

/**
 * Firebase Remote Config 的封装
 */
public class ConfigProvider {

    private static final String TAG = "com.cytenia.base.j";

    private static final Object LOCK = new Object();

    /**
     * volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile ConfigProvider instance;

    private ConfigProvider() {
    }

    public static ConfigProvider getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ConfigProvider();
                }
            }
        }
        return instance;
    }

    /**
     * 拉取并激活远程配置，完成后回调
     * @param callback 回调
     * @throws IllegalStateException Firebase 未初始化
     */
    public void init(final InitCallback callback) {
        // The outcome is only logged; the callback runs in both cases, and a null callback is
        // allowed.
        FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                LogUtils.d(TAG, "remote config fetch and activate, success = " + task.isSuccessful());
                if (callback != null) {
                    callback.onInit();
                }
            }
        });
    }

    public String getString(String key) {
        return FirebaseRemoteConfig.getInstance().getString(key);
    }

    /**
     * Alias of getString with identical results.
     */
    public String getStringValue(String key) {
        return getString(key);
    }

    public boolean getBooleanValue(String key) {
        return FirebaseRemoteConfig.getInstance().getBoolean(key);
    }

    public double getDoubleValue(String key) {
        return FirebaseRemoteConfig.getInstance().getDouble(key);
    }

    public long getLongValue(String key) {
        return FirebaseRemoteConfig.getInstance().getLong(key);
    }
}
