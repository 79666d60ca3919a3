/*
 * Lazily creates one process-wide wrapper around an AppEventsLogger and forwards analytics events
 * to it. getInstance uses double-checked locking on a private lock; the Context from the first
 * call builds the logger and later contexts are ignored. init turns on SDK debug output when
 * ZeusOSSDK reports debug mode and logs the app-activated event, while the level and custom
 * methods send their events through the same logger.
 */
package com.cytenia.base;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.cytenia.base.common.utils.LogUtils;

/**
 * FacebookEventLogger类用于集中管理Facebook事件的日志记录，实现如下：
 * 1. 单例模式的使用：通过静态方法getInstance()确保在应用生命周期内只存在一个FacebookEventLogger实例。
 * 2. 初始化逻辑：init()方法在调试模式下设置Facebook SDK的调试和日志行为，并记录应用激活事件。
 * 3. 事件日志方法：
 * - logPurchase(double money, String currency)：仅在控制台输出购买金额，不向Facebook发送事件。
 * - logLevelAchieved(String levelId)：记录达到某个游戏等级的事件。
 * - logCustomEvent(String eventName, Bundle props)：允许记录自定义事件及其属性。
 * 4. 使用日志工具：LogUtils用于在控制台输出日志信息。
 * 5. AppEventsLogger：Facebook SDK提供的用于事件记录的类。
 */
public class FacebookEventLogger {

    private static final String TAG = FacebookEventLogger.class.getPackage().getName() + ".p";

    private static final Object LOCK = new Object();

    /**
     * Set once inside LOCK; the fast path in getInstance reads it without taking the lock.
     */
    private static FacebookEventLogger instance;

    private AppEventsLogger logger;

    private FacebookEventLogger(Context context) {
        logger = AppEventsLogger.newLogger(context);
    }

    public static FacebookEventLogger getInstance(Context context) {
        // The outer check skips locking once the instance exists; the inner check under LOCK stops
        // two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new FacebookEventLogger(context);
                }
            }
        }
        return instance;
    }

    public void init() {
        LogUtils.d(TAG, "init fb sdk");

        // The debug flag and APP_EVENTS logging are changed only when debug mode is on; otherwise
        // the SDK keeps its own settings.
        if (ZeusOSSDK.getInstance().isDebugMode()) {
            FacebookSdk.setIsDebugEnabled(ZeusOSSDK.getInstance().isDebugMode());
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        }

        if (logger != null) {
            logger.logEvent(AppEventsConstants.EVENT_NAME_ACTIVATED_APP);
        }
    }

    public void logPurchase(double money, String currency) {
        LogUtils.d(TAG, "log fb pay event , price = " + money);
    }

    public void logLevelAchieved(String levelId) {
        LogUtils.d(TAG, "log fb level event , levelId = " + levelId);
        if (logger != null) {
            Bundle bundle = new Bundle();
            // The level id goes under the SDK's standard level parameter so the event is reported
            // as an achieved level.
            bundle.putString(AppEventsConstants.EVENT_PARAM_LEVEL, levelId);
            logger.logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL, bundle);
        }
    }

    public void logCustomEvent(String eventName, Bundle props) {
        LogUtils.d(TAG, "log fb custom event , evnetName = " + eventName);
        if (logger != null) {
            // eventName and props are handed to the SDK unchanged.
            logger.logEvent(eventName, props);
        }
    }
}
