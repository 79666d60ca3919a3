package com.cytenia.base.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.cytenia.base.ConfigProvider;
import com.cytenia.base.DeviceTestHelper;
import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.api.lifecycle.ActivityLifecycleManager;
import com.cytenia.base.common.push.FcmDataCallback;
import com.cytenia.base.common.push.FcmManager;
import com.cytenia.base.common.utils.AppUtils;
import com.cytenia.base.common.utils.DateUtils;
import com.cytenia.base.common.utils.LogUtils;

/**
 * Public entry point of the base sdk. It forwards to ZeusOSSDK, ConfigProvider and other helpers,
 * and answers empty arguments with defaults instead of throwing.
 */
public class CyteNiaPlatform {

    private static final String TAG = CyteNiaPlatform.class.getName();

    private static CyteNiaPlatform mInstance;

    private static final Object LOCK = new Object();

    private CyteNiaPlatform() {

    }

    /**
     * Lazily creates the single instance. The second null check inside the lock stops two threads
     * that both saw null from each creating an instance.
     */
    public static CyteNiaPlatform getInstance() {
        if (mInstance == null) {
            synchronized (LOCK) {
                if (mInstance == null) {
                    mInstance = new CyteNiaPlatform();
                }
            }
        }
        return mInstance;
    }

    /**
     * 得到配置中 boolean 值
     * @param key key
     * @return boolean 值
     */
    public boolean getConfigBooleanValue(String key) {
        LogUtils.d(TAG, "[getConfigBooleanValue] key = " + key);
        // A null or empty key returns false without asking the config provider.
        if (TextUtils.isEmpty(key)) {
            LogUtils.e(TAG, "[getConfigBooleanValue error] key is empty");
            return false;
        }
        return ConfigProvider.getInstance().getBooleanValue(key);
    }

    /**
     * 得到配置中 double 值
     * @param key key
     * @return double 值
     */
    public Double getConfigDoubleValue(String key) {
        LogUtils.d(TAG, "[getConfigDoubleValue] key = " + key);
        if (TextUtils.isEmpty(key)) {
            LogUtils.e(TAG, "[getConfigDoubleValue error] key is empty");
            // A null or empty key returns 0 instead of a provider lookup.
            return 0D;
        }
        return ConfigProvider.getInstance().getDoubleValue(key);
    }

    /**
     * 得到配置中 long 值
     * @param key key
     * @return long 值
     */
    public Long getConfigLongValue(String key) {
        LogUtils.d(TAG, "[getConfigLongValue] key = " + key);
        if (TextUtils.isEmpty(key)) {
            LogUtils.e(TAG, "[getConfigLongValue error] key is empty");
            // A null or empty key returns 0 instead of a provider lookup.
            return 0L;
        }
        return ConfigProvider.getInstance().getLongValue(key);
    }

    /**
     * 得到配置中 string 值
     * @param key key
     * @return string 值
     */
    public String getConfigStringValue(String key) {
        LogUtils.d(TAG, "[getConfigStringValue] key = " + key);
        if (TextUtils.isEmpty(key)) {
            LogUtils.e(TAG, "[getConfigStringValue error] key is empty");
            // A null or empty key returns an empty string instead of a provider lookup.
            return "";
        }
        return ConfigProvider.getInstance().getStringValue(key);
    }

    /**
     * 得到该应用签名的 hash key
     * @param context 上下文
     * @return key hash
     */
    public String getKeyHash(Context context) {
        LogUtils.d(TAG, "[getKeyHash]");
        // A null context yields an empty string rather than a hash lookup.
        if (null != context) {
            return AppUtils.getKeyHash(context);
        } else {
            return "";
        }
    }

    /**
     * 得到标准时间
     * @return 标准时间
     */
    public long getStandardTime() {
        return DateUtils.getStandardTime();
    }

    /**
     * 得到 Zeus os sdk 版本号
     * @return versionCode
     */
    public int getZeusSdkVersionCode() {
        return ZeusOSSDK.getInstance().getCyteNiaSdkVersion();
    }

    /**
     * 得到 Zeus os sdk 版本名称
     * @return versionName
     */
    public String getZeusSdkVersionName() {
        return ZeusOSSDK.getInstance().getCyteNiaSdkVersionName();
    }

    /**
     * 初始化 Zeus OS 的 sdk
     * @param app 全局 application
     * @param isDebugMode 是否为调试模式
     * @param callback 初始化的回调函数
     */
    public void init(Application app, boolean isDebugMode, BaseSDKInitFinishCallback callback) {
        LogUtils.d(TAG, "[zeus os base sdk init] application = " + app + "; isDebugMode = " + isDebugMode);
        // Debug mode is set first, so it is already in place when init runs.
        ZeusOSSDK.getInstance().setDebugMode(isDebugMode);
        ZeusOSSDK.getInstance().init(app, callback);
    }

    /**
     * Push 消息初始化
     * @param activity 当前的页面
     * @param pushDataCallback 获取 push 的回调函数
     */
    public void initPush(Activity activity, FcmDataCallback pushDataCallback) {
        LogUtils.d(TAG, "[initPush]");
        FcmManager.init(activity, pushDataCallback);
    }

    /**
     * 跳转到 Google play 市场
     */
    public void launchGooglePlayMarket() {
        LogUtils.d(TAG, "[launchGooglePlayMarket]");
        ZeusOSSDK.getInstance().launchGooglePlayMarket();
    }

    /**
     * Nickname and email may be empty, but message and category are required. Without them the
     * report is dropped and only an error is logged.
     */
    public void reportFeedback(String nickname, String email, FeedbackCategory category, String message) {
        if(!TextUtils.isEmpty(message) && category != null) {
            DeviceTestHelper.reportFeedback(nickname, email, category, message);
        } else {
            LogUtils.e(TAG, "message or category can not be null");
        }
    }

    /**
     * 监听 Activity 的生命周期，并向外分发 activity 对应的 event
     */
    public static class Lifecycle {
        /**
         * {@link android.app.Activity#onCreate(Bundle)}
         * @param activity 哪个 activity
         */
        public static void onCreate(Activity activity) {
            // The host activity must call these hooks from its own lifecycle methods. The manager
            // keeps a weak reference only to the activity passed here.
            ActivityLifecycleManager.getInstance().onCreate(activity);
        }

        /**
         * {@link android.app.Activity#onStart()}
         */
        public static void onStart() {
            ActivityLifecycleManager.getInstance().onStart();
        }

        /**
         * {@link android.app.Activity#onResume()}
         */
        public static void onResume() {
            ActivityLifecycleManager.getInstance().onResume();
        }

        /**
         * {@link android.app.Activity#onPause()}
         */
        public static void onPause() {
            ActivityLifecycleManager.getInstance().onPause();
        }

        /**
         * {@link android.app.Activity#onStop()}
         */
        public static void onStop() {
            ActivityLifecycleManager.getInstance().onStop();
        }

        /**
         * {@link android.app.Activity#onDestroy()}
         */
        public static void onDestroy() {
            // After this dispatch the manager drops every registered listener, so listeners must
            // register again for the next activity.
            ActivityLifecycleManager.getInstance().onDestroy();
        }

        /**
         * {@link Activity#onActivityResult(int, int, Intent)}
         * @param requestCode 该 request 对应的 code
         * @param resultCode 最终的结果
         * @param data 最终携带的信息
         */
        public static void onActivityResult(int requestCode, int resultCode, Intent data) {
            ActivityLifecycleManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }

        /**
         * {@link Activity#onBackPressed()}
         * @return 是否需要拦截该返回事件。
         */
        public static boolean onBackPressed() {
            // True means a listener consumed the back press, so the caller should skip its default
            // handling.
            return ActivityLifecycleManager.getInstance().onBackPressed();
        }

        /**
         * 顶级 activity 重新启动
         */
        public static void onRestart() {
            ActivityLifecycleManager.getInstance().onRestart();
        }

        /**
         * {@link Activity#onConfigurationChanged(Configuration)}
         * @param newConfig 新的配置
         */
        public static void onConfigurationChanged(Configuration newConfig) {
            ActivityLifecycleManager.getInstance().onConfigurationChanged(newConfig);
        }

        /**
         * The hook for {@link android.app.Activity#onNewIntent}
         * @param intent 唤起的新 intent
         */
        public static void onNewIntent(Intent intent) {
            ActivityLifecycleManager.getInstance().onNewIntent(intent);
        }

        /**
         * {@link android.app.Activity#onRequestPermissionsResult}
         * @param requestCode 哪个权限请求的 code
         * @param permissions 哪些权限
         * @param grantResults 权限最终处理结果
         */
        public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            ActivityLifecycleManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
