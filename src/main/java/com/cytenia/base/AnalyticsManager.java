/*
 * Sends game and app analytics to the Firebase, Facebook and Adjust loggers, and keeps one local
 * user record and per-level records in AnalyticsCacheStore. init must run first, because it
 * creates the store and both trackers. It also starts Adjust with an attribution callback and
 * calls syncUserInfo, which resolves the user id and keeps the login-day count. Store reads and
 * writes for user info, user level and levels run inside Runnables handed to ZeusOSSDK.post, not
 * in the caller. Level enter puts a record in state 0; win and fail act only on a record still at
 * 0, moving it to 1 or -1. Every Adjust event goes through logAdjustEvent, which checks the event
 * config, the cheat flag and the CpeEventManager limits.
 */
package com.cytenia.base;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cytenia.base.analytics.api.UserSourceAttributeListener;
import com.cytenia.base.api.AdPlatform;
import com.cytenia.base.common.cache.Constants;
import com.cytenia.base.common.cache.ZeusCache;
import com.cytenia.base.common.utils.DateUtils;
import com.cytenia.base.common.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

// 数据统计
public class AnalyticsManager {
    private static final String TAG = "com.cytenia.base.i0";
    /**
     * Guards lazy creation in getInstance; instance is only assigned while this lock is held.
     */
    private static final Object LOCK = new Object();
    private static AnalyticsManager instance = null;

    private Context context;

    /**
     * Both trackers are set only by init; methods that use them without a null check assume init
     * has already run.
     */
    private FacebookEventLogger facebookTracker;
    private FirebaseEventLogger firebaseTracker;

    /**
     * Holds the cached "userId" value, or the Adjust id when that is empty. It is null until the
     * first posted syncUserInfo task runs, and it can stay empty if neither source has a value.
     */
    private String userId;

    /**
     * Called on each non-null attribution with the event type resolved from network and campaign.
     */
    private UserSourceAttributeListener attributeListener;
    /**
     * Created in init; the posted tasks check it for null and skip all store work before init.
     */
    private AnalyticsCacheStore database;


    private AnalyticsManager() {
    }

    /**
     * Reaches Adjust only when AdjustEventConfig maps the name to a token, the SDK cheat flag is
     * off and CpeEventManager allows the event. Because of the && order, the limit check, which
     * may itself log a report event, runs only for mapped names when not cheating. A null params
     * map selects the plain trackEvent call.
     */
    private void logAdjustEvent(String eventName, Map<String, Object> params) {
        boolean cheatFlag = ZeusOSSDK.getInstance().getCheatFlag();
        boolean isEventReporting = AdjustEventConfig.hasEvent(eventName);
        if (isEventReporting && !cheatFlag && CpeEventManager.getInstance().canReport(eventName)) {
            String eventToken = AdjustEventConfig.getEventToken(eventName);
            LogUtils.d(TAG, eventName + "log to adjust, eventToken = " + eventToken);
            AdjustManager adjustManager = AdjustManager.getInstance();
            if (params != null) {
                adjustManager.trackEventWithParams(eventToken, params);
            } else {
                adjustManager.trackEvent(eventToken);
            }
        }
    }

    /**
     * Double-checked lazy singleton: the second null test inside the lock stops two threads that
     * both saw null from each creating an instance.
     */
    public static AnalyticsManager getInstance() {
        if(instance == null) {
            synchronized (LOCK) {
                if(instance == null) {
                    instance = new AnalyticsManager();
                }
            }
        }

        return instance;
    }

    /**
     * Runs as a posted task. It resolves the user id and returns before any tracker or store work
     * if none is found. It then sets the Firebase user id and isPayUser, which is "true" when the
     * pay count is above zero. With a store, it inserts or updates the single user row and
     * publishes login_dayCount as a default Firebase parameter.
     */
    private void syncUserInfo() {
        ZeusOSSDK.getInstance().post(new Runnable() {
            @Override
            public void run() {
                userId = ZeusCache.getInstance().getString("userId");
                if (TextUtils.isEmpty(userId)) {
                    userId = AdjustManager.getInstance().getAdid();
                }

                if (TextUtils.isEmpty(userId)) {
                    return;
                }

                // Saving the Adjust fallback back into the cache makes later syncs use the same id
                // even if the Adjust id changes.
                ZeusCache.getInstance().saveString("userId", userId);

                LogUtils.d(TAG, "userId = " + userId);
                firebaseTracker.setUserId(userId);

                int payCount = ZeusOSSDK.getInstance().getPayCount();
                FirebaseEventLogger.getInstance(context).setUserProperty("isPayUser",payCount>0?"true":"false");

                if (database != null) {
                    int appVersionCode = ZeusOSSDK.getInstance().getAppVersionCode();
                    String appVersionName = ZeusOSSDK.getInstance().getAppVersionName();

                    // A standard time of zero or less is treated as unavailable, and device time
                    // is used instead.
                    long currentTime = DateUtils.getStandardTime();
                    if (currentTime <= 0) {
                        currentTime = System.currentTimeMillis();
                    }

                    UserInfo userInfo = database.queryUserInfo();
                    if (userInfo == null) {
                        userInfo = new UserInfo();
                        userInfo.setUserCreateTime(currentTime);
                        userInfo.setTimestamp(currentTime);
                        userInfo.setAppVersionCode(appVersionCode);
                        userInfo.setAppVersionName(appVersionName);
                        userInfo.setUserId((!TextUtils.isEmpty(userId)) ? userId : "");
                        userInfo.setTotalRechargeCount(0);
                        userInfo.setAdsLTV(0.0);
                        userInfo.setLevelCount(0);
                        // A new row counts today as login day one.
                        userInfo.setLoginDayCount(1);

                        database.insertUserInfo(userInfo);
                    } else {
                        userInfo.setUserId(userId);
                        // A row created elsewhere, such as by the attribution task or
                        // logUserLevel, has no create time; now is filled in so CpeEventManager's
                        // day limits have a starting point.
                        if (userInfo.getUserCreateTime() == 0) {
                            userInfo.setUserCreateTime(currentTime);
                        }
                        userInfo.getAppVersionCode();
                        userInfo.setAppVersionCode(appVersionCode);
                        userInfo.setAppVersionName(appVersionName);

                        // Example: a stored count of 3 with a stored timestamp from yesterday
                        // gives 4, and the same day keeps 3. A stored 0 becomes 1 whether or not
                        // the day changed, because the increment uses the value read here.
                        int loginDayCount = userInfo.getLoginDayCount();
                        if (loginDayCount == 0) {
                            userInfo.setLoginDayCount(1);
                        }
                        LogUtils.d(TAG, "cache login day count = " + loginDayCount);

                        if (!DateUtils.isSameDay(currentTime, userInfo.getTimestamp())) {
                            LogUtils.d(TAG, " is not sameDay");
                            userInfo.setLoginDayCount(loginDayCount + 1);
                        }

                        // Refreshed only after the day comparison; if it were updated first, every
                        // call would look like the same day and the count would never grow.
                        userInfo.setTimestamp(currentTime);
                        database.updateUserInfo(userInfo);
                    }

                    Bundle param = new Bundle();
                    param.putString("login_dayCount", String.valueOf(userInfo.getLoginDayCount()));

                    firebaseTracker.setDefaultEventParameters(param);
                }
            }
        });
    }

    // 广告LTV
    public void logAdRevenue(double revenue, String currency, AdPlatform adPlatform) {
        // Ad revenue goes to Adjust only; Firebase and Facebook do not receive it here.
        AdjustManager.getInstance().trackAdRevenue(revenue, currency, adPlatform);
    }

    public void logGuideClick(int step_id) {
        LogUtils.d(TAG, "onGuideClick log to firebase");
        Bundle param = new Bundle();
        param.putInt("step_id", step_id);
        // firebaseTracker is used without a null check, so init must have run.
        firebaseTracker.logEvent("guide_click", param);
    }

    // 初期化
    public void init(Application application) {
        // Order matters: the store and trackers must exist before the attribution callback or
        // syncUserInfo use them. syncUserInfo runs once at the end and again on every non-null
        // attribution, so the user id and user row are refreshed once attribution data arrives.
        LogUtils.d(TAG, "[cytenia analytics init] ");

        database = new AnalyticsCacheStore();
        database.init(application.getApplicationContext());

        facebookTracker = FacebookEventLogger.getInstance(application);
        facebookTracker.init();

        firebaseTracker = FirebaseEventLogger.getInstance(application.getApplicationContext());
        firebaseTracker.requestInstallationToken();

        AdjustManager.getInstance().init(application, AdjustEventConfig.getAppToken(), new AttributionListener() {
            @Override
            public void onAttributionChanged(AttributionInfo attribution) {
                // On attribution the code resyncs user info and stores network and campaign as
                // Firebase user properties. It then logs adjust_conversion with the full
                // attribution, lets CpeEventManager load limits for the network, notifies the
                // listener, and persists the network as the user source.
                if (attribution != null) {
                    syncUserInfo();

                    String network= attribution.getNetwork();
                    String campaign = attribution.getCampaign();
                    String adgroup = attribution.getAdgroup();
                    String creative = attribution.getCreative();

                    FirebaseEventLogger.getInstance(application.getApplicationContext()).setUserProperty("adjust_source_network", network);
                    FirebaseEventLogger.getInstance(application.getApplicationContext()).setUserProperty("adjust_source_campaign", campaign);

                    Bundle param = new Bundle();
                    param.putString("network", network);
                    param.putString("campaign", campaign);
                    param.putString("adgroup", adgroup);
                    param.putString("creative", creative);
                    param.putString("adjustAdid", AdjustManager.getInstance().getAdid());
                    FirebaseEventLogger.getInstance(application.getApplicationContext()).logEvent("adjust_conversion", param);

                    // Must receive the network so later canReport checks use that network's
                    // limits.
                    CpeEventManager.getInstance().updateUserSource(network);
                    if (attributeListener != null) {
                        attributeListener.attributeFinish(EventTypeResolver.resolveEventType(network, campaign));
                    }

                    // Copied into a final local so the posted Runnable can capture it; an empty
                    // network is not written to the store.
                    final String userSource = network;
                    if (!TextUtils.isEmpty(userSource) && database != null) {
                        ZeusOSSDK.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                // Inserts a row holding only the source if none exists yet;
                                // otherwise sets the source on the existing row and writes it
                                // back.
                                UserInfo userInfo = database.queryUserInfo();
                                if (userInfo == null) {
                                    UserInfo init = new UserInfo();
                                    init.setUserSource(userSource);
                                    database.insertUserInfo(init);
                                } else {
                                    userInfo.setUserSource(userSource);
                                    database.updateUserInfo(userInfo);
                                }
                            }
                        });
                    }
                }
            }
        });

        syncUserInfo();
    }

    // 设置用户属性
    public void setUserProperties(Bundle propertyBundle) {
        // The bundle becomes Firebase default event parameters, not user properties.
        FirebaseEventLogger.getInstance(context).setDefaultEventParameters(propertyBundle);
    }

    // 设置归因回调
    public void setAttributeListener(UserSourceAttributeListener listener) {
        this.attributeListener = listener;
    }

    // 收益统计
    public void logRevenue(AttributionNetwork network, String eventName, double revenue, String purchaseCurrency) {
        // Only the chosen network receives the revenue. Facebook gets a purchase with amount and
        // currency, and Firebase gets eventName with value and currency. Any other
        // AttributionNetwork value logs nothing.
        Bundle param = new Bundle();
        param.putDouble("value", revenue);
        param.putString("currency", purchaseCurrency);

        if (network == AttributionNetwork.FACEBOOK) {
            LogUtils.d(TAG, eventName + " log to fb");
            facebookTracker.logPurchase(revenue, purchaseCurrency);
        }

        if (network == AttributionNetwork.FIREBASE) {
            LogUtils.d(TAG, eventName + " log to firebase");
            firebaseTracker.logEvent(eventName, param);
        }

    }

    public void logUnlockStage(String stageId) {
        LogUtils.d(TAG, "onUnlockStage log to firebase");
        Bundle param = new Bundle();
        param.putString("stage_id", stageId);
        if (firebaseTracker != null) {
            // stage_id is passed as a default parameter, and the unlock_stage event itself carries
            // no bundle.
            firebaseTracker.setDefaultEventParameters(param);
            firebaseTracker.logEvent("unlock_stage", null);
        }
    }

    //不限制Release模式的打点
    public void logEvent(String eventName, Bundle param) {

        // One event fans out to three places: to Adjust without parameters and only if
        // logAdjustEvent's gates pass, to Firebase when it is initialised, and to Facebook. The
        // Facebook call has no null check. CpeEventManager also reports blocked events through
        // this method.
        logAdjustEvent(eventName, null);

        if (firebaseTracker != null) {
            LogUtils.d(TAG, eventName + " log to firebase");
            firebaseTracker.logEvent(eventName, param);

            String appKey = ZeusOSSDK.getInstance().getAppkey();
            // When the app key equals this literal, each ads_RV_show event also calls saveRVCount
            // on the SDK.
            if ("YOUR_APP_KEY".equals(appKey)) {
                LogUtils.d(TAG, "special report");
                if (eventName.equals("ads_RV_show")) {
                    ZeusOSSDK.getInstance().saveRVCount();
                }
            }

        }

        facebookTracker.logCustomEvent(eventName, param);
    }

    // 进入关卡
    public void logLevelEnter(final String levelType, final String stageId) {
        // Records are keyed by level type and stage id. A new record starts with win count 0. An
        // existing one keeps its win count but is put back to state 0 (in progress) with a fresh
        // timestamp, so entering a level again re-arms win and fail. level_id and level_type are
        // set as default Firebase parameters before level_enter is logged. Nothing happens without
        // a store.
        ZeusOSSDK.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (database != null) {
                    LevelRecord levelRecord = database.queryLevelInfo(levelType, stageId);
                    if (levelRecord == null) {
                        levelRecord = new LevelRecord();
                        levelRecord.setLevelCount(0);
                        if (levelType != null) {
                            levelRecord.setLevelType(levelType);
                        }
                        levelRecord.setLevelId(stageId);
                        levelRecord.setLevelState(0);
                        levelRecord.setTimestamp(System.currentTimeMillis());
                        database.insertLevelInfo(levelRecord);
                    } else {
                        levelRecord.setLevelId(stageId);
                        levelRecord.setLevelState(0);
                        levelRecord.setTimestamp(System.currentTimeMillis());
                        database.updateLevelInfo(levelRecord);
                    }

                    LogUtils.d(TAG, "onLevelEnter log to firebase");
                    Bundle param = new Bundle();
                    param.putString("level_id", stageId);
                    if (levelType != null) {
                        param.putString("level_type", levelType);
                    }
                    firebaseTracker.setDefaultEventParameters(param);
                    firebaseTracker.logEvent("level_enter", null);
                }
            }
        });
    }

    public void logLevelFailed(final String levelType, final String stageId, final int useTime) {
        // Only a record left at state 0 by logLevelEnter moves to -1 and is reported. A missing
        // record, or one already won or failed, only logs an error, so one entry produces at most
        // one failure event.
        ZeusOSSDK.getInstance().post(new Runnable() {
            @Override
            public void run() {

                if (database != null) {
                    LevelRecord levelRecord = database.queryLevelInfo(levelType, stageId);
                    if (levelRecord != null && levelRecord.getLevelState() == 0) {
                        levelRecord.setLevelState(-1);
                        database.updateLevelInfo(levelRecord);

                        Bundle param = new Bundle();
                        param.putInt("level_useTime", useTime);
                        firebaseTracker.logEvent("level_failed", param);
                    } else {
                        LogUtils.e(TAG, "log onLevelFailed error:must call level enter first");
                    }
                }
            }
        });

    }

    /**
     * 统计道具消耗情况
     *
     * @param prop_id    道具id
     * @param reason     消耗原因
     * @param amount     此次消耗
     * @param currentNum 当前数量
     */
    public void logPropsConsume(String prop_id, String reason, int amount, int currentNum) {
        LogUtils.d(TAG, "propsConsume log to firebase");
        Bundle param = new Bundle();
        param.putString("prop_id", prop_id);
        param.putString("reason", reason);
        param.putInt("amount", amount);
        param.putInt("currentNum", currentNum);
        if (firebaseTracker != null) {
            firebaseTracker.logEvent("prop_consume", param);
        }
    }

    // 设置EEA区域
    public void setEeaConsent(boolean isEea, boolean hasConsent) {
        // Both flags are saved in ZeusCache as "1" or "0" strings before being reported to
        // Firebase (if initialised) and Adjust.
        String region = isEea ? "1" : "0";
        ZeusCache.getInstance().saveString(Constants.KEY_EEA_REGION, region);
        String result = hasConsent ? "1" : "0";
        ZeusCache.getInstance().saveString(Constants.KEY_EEA_CONSENT_RESULT, result);
        if (firebaseTracker != null) {
            firebaseTracker.reportUserUmpConsentResult(isEea, hasConsent);
        }
        AdjustManager.getInstance().reportUmpConsent(isEea, hasConsent);
    }

    // 用户等级
    public void logUserLevel(final int userLv) {
        // The stored level only ever rises. Example: with 5 stored, a call with 7 saves 7 and logs
        // user_lv_up, while a call with 5 or 3 saves nothing and logs "lv error". With no row, the
        // previous level counts as 0, so the level is inserted and is logged only if above 0.
        ZeusOSSDK.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (database != null) {
                    UserInfo userInfo = database.queryUserInfo();
                    int userLevel;
                    if (userInfo != null) {
                        userLevel = userInfo.getUserLv();
                        if (userLevel < userLv) {
                            userInfo.setUserLv(userLv);
                            database.updateUserInfo(userInfo);
                        }
                    } else {
                        userLevel = 0;
                        UserInfo init = new UserInfo();
                        init.setUserLv(userLv);
                        database.insertUserInfo(init);
                    }

                    if (userLevel < userLv) {
                        LogUtils.d(TAG, "onUserLv log to firebase");
                        Bundle param = new Bundle();
                        param.putString("userLv", String.valueOf(userLv));
                        firebaseTracker.setDefaultEventParameters(param);
                        firebaseTracker.logEvent("user_lv_up", null);
                    } else {
                        LogUtils.e(TAG, "lv error");
                    }
                }
            }
        });

    }

    public void logFirebaseEvent(String eventName, Bundle bundle) {
        LogUtils.d(TAG, eventName + " log to firebase");
        // Firebase only, with no Adjust or Facebook; requires init.
        firebaseTracker.logEvent(eventName, bundle);
    }

    //设置用户单个属性值
    public void setUserProperty(String propertyName, String propertyValue) {
        FirebaseEventLogger.getInstance(context).setUserProperty(propertyName, propertyValue);
    }

    public void logLevelWin(final String levelType, final String stageId, final int useTime) {
        // Acts only on a record at state 0. It marks the record won (1), adds one to the user's
        // total level count and to this level's own win count, sets level_id as a default
        // parameter, and logs level_win with the use time.
        ZeusOSSDK.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (database != null) {
                    LevelRecord levelRecord = database.queryLevelInfo(levelType, stageId);
                    if (levelRecord != null && levelRecord.getLevelState() == 0) {
                        levelRecord.setLevelState(1);
                        //统计总逻辑关卡数
                        UserInfo userInfo = database.queryUserInfo();
                        if (userInfo != null) {
                            int levelCount = userInfo.getLevelCount();
                            LogUtils.d(TAG, "cache level count = " + levelCount);
                            userInfo.setLevelCount(levelCount + 1);
                        } else {
                            userInfo = new UserInfo();
                            userInfo.setLevelCount(1);
                        }
                        database.updateUserInfo(userInfo);

                        //统计本关胜利次数
                        int levelCount = levelRecord.getLevelCount();
                        levelCount = levelCount + 1;
                        levelRecord.setLevelCount(levelCount);
                        if (levelType != null) {
                            levelRecord.setLevelType(levelType);
                        }
                        database.updateLevelInfo(levelRecord);

                        Bundle param = new Bundle();
                        param.putString("level_id", stageId);
                        firebaseTracker.setDefaultEventParameters(param);
                        Bundle timeParam = new Bundle();
                        timeParam.putInt("level_useTime", useTime);
                        firebaseTracker.logEvent("level_win", timeParam);

                        // Adjust and Facebook get a level id of type_stage when a type is given;
                        // for example, type "main" and stage "12" give "main_12". Without a type
                        // they get the bare stage id, except for stage ids starting with
                        // "mission_a", which reach neither.
                        if (!TextUtils.isEmpty(levelType)) {
                            //adjust
                            Map<String, Object> params = new HashMap<>();
                            params.put("level_id", levelType + "_" + stageId);
                            logAdjustEvent("level_win", params);
                            facebookTracker.logLevelAchieved(levelType + "_" + stageId);
                        } else if (!stageId.startsWith("mission_a")) {
                            LogUtils.d(TAG, "level type is null , level_id = " + stageId);
                            Map<String, Object> params = new HashMap<>();
                            params.put("level_id", stageId);
                            logAdjustEvent("level_win", params);
                            facebookTracker.logLevelAchieved(stageId);
                        }
                    } else {
                        LogUtils.e(TAG, "log onLevelWin error:must call level enter first");
                    }
                }
            }

        });
    }

    /**
     * 统计道具获得情况
     *
     * @param prop_id    道具id
     * @param reason     获得原因
     * @param amount     此次获得数量
     * @param currentNum 当前数量
     */
    public void logPropsObtain(String prop_id, String reason, int amount, int currentNum) {
        LogUtils.d(TAG, "propsObtain log to firebase");
        Bundle param = new Bundle();
        param.putString("prop_id", prop_id);
        param.putString("reason", reason);
        param.putInt("amount", amount);
        param.putInt("currentNum", currentNum);
        if (firebaseTracker != null) {
            firebaseTracker.logEvent("prop_obtain", param);
        }
    }

    public String getUserId() {
        // Returns null until the first posted syncUserInfo task has run.
        return userId;
    }

    public void logAdsRevenue(String placement, Bundle params) {
        LogUtils.d(TAG, "onAdsRevenue log to firebase");
        // placement is used directly as the Firebase event name.
        firebaseTracker.logEvent(placement, params);
    }

    /**
     * Reads the store on the calling thread, unlike the posted writers, and returns null before
     * init. CpeEventManager uses it for day-based limits.
     */
    public UserInfo getUserData() {
        if(database != null) {
            return database.queryUserInfo();
        }

        return null;
    }

    public void logEventOnly(String eventName, Bundle param) {
        LogUtils.d(TAG, eventName + " log to firebase");
        // Firebase only, so unlike logEvent it never reaches the Adjust gate or Facebook.
        firebaseTracker.logEvent(eventName, param);
    }

}
