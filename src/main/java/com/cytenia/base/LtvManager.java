/*
 * Tracks lifetime value from ad and in-app revenue in ZeusCache and forwards revenue to
 * attribution networks through AnalyticsManager. initLtvAnalytics builds the Facebook and Firebase
 * ThresholdItem settings from the revenue_report_threshold config; while a network's setting is
 * null, its reports are skipped. Each ad amount is added to the ads total and to a per-network
 * running sum that is reported and reset according to the network's TrackType, and purchases add
 * to the IAP total and may go straight to Facebook. Counters and a boolean flag are kept in the
 * same cache.
 */
package com.cytenia.base;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.cytenia.base.common.cache.Constants;
import com.cytenia.base.common.cache.ZeusCache;
import com.cytenia.base.common.utils.LogUtils;

/**
 * @Desc: LTV管理类，主要业务逻辑为
 * 1. 初始化时从配置中读取 Facebook 和 Firebase 的上报阈值和类型，无配置时默认阈值 0.1、类型 TYPE_TAICHI
 * 2. 广告收入时累计广告LTV，并按各自配置累计收入，达到阈值时上报
 * 3. 内购收入时累计付费LTV，Facebook 配置为 TYPE_BLD 或 TYPE_IAP 时直接上报
 * 4. 管理相关的数据缓存，包括核心付费次数、付费LTV和激励视频观看次数等
 */
public class LtvManager {

    private static final String TAG = LtvManager.class.getPackage().getName() + ".w";

    /**
     * Lazily created in getInstance with double-checked locking on LOCK.
     */
    private static LtvManager instance;

    private static final Object LOCK = new Object();

    /** firebase上报数据阈值 */
    private ThresholdItem firebaseConfig;
    /** facebook上报数据阈值 */
    private ThresholdItem facebookConfig;

    private LtvManager() { }

    public static LtvManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new LtvManager();
                }
            }
        }
        return instance;
    }

    /**
     * 保存广告ltv数值
     *
     * @param ltv 本次金额
     */
    private void saveAdsLtv(double ltv) {
        // Read-add-write on the stored total: a cached 1.25 plus an ltv of 0.5 saves 1.75.
        double cache = ZeusCache.getInstance().getDouble(Constants.KEY_ADS_LTV);
        LogUtils.d(TAG, "cache ads Ltv = " + cache);
        ZeusCache.getInstance().saveDouble(Constants.KEY_ADS_LTV, cache + ltv);
    }

    /**
     * Adds ltv to the running sum under cacheKey; each network has its own key, so their sums
     * accumulate independently.
     */
    private void reportIfThresholdReached(AttributionNetwork network, double ltv, ThresholdItem item, String cacheKey) {
        double cache = ZeusCache.getInstance().getDouble(cacheKey);
        cache += ltv;

        switch (item.getType()) {
            // TAICHI batches: with threshold 0.1, amounts 0.04, 0.04 and 0.03 give sums 0.04, 0.08
            // and 0.11, and the third call reports 0.11 and resets the sum to 0.
            case TYPE_TAICHI:
                if (cache >= item.getThreshold()) {
                    reportRevenue(network, "ua_revenue_report", cache);
                    ZeusCache.getInstance().saveDouble(cacheKey, 0);
                } else {
                    ZeusCache.getInstance().saveDouble(cacheKey, cache);
                }
                break;
            case TYPE_ARO:
            case TYPE_BLD:
                // A positive threshold batches the same way as TAICHI; a threshold of 0 or below
                // reports each amount on its own, sending ltv rather than the running sum.
                if (item.getThreshold() > 0) {
                    if (cache >= item.getThreshold()) {
                        reportRevenue(network, "ua_revenue_report", cache);
                        ZeusCache.getInstance().saveDouble(cacheKey, 0);
                    } else {
                        ZeusCache.getInstance().saveDouble(cacheKey, cache);
                    }
                } else {
                    reportRevenue(network, "ua_revenue_report", ltv);
                }
                break;
            // IAP-type settings send no ad revenue here; the running sum is still handled by the
            // step below.
            case TYPE_IAP:
                LogUtils.d(TAG, "iap not need report");
                break;
        }

        // Runs after every branch and writes the cache key again: the sum is reset to 0 once it
        // has reached the threshold, otherwise stored. This also decides the IAP and
        // non-positive-threshold cases, where with a threshold of 0 a positive sum is reset each
        // time.
        if (cache >= item.getThreshold()) {
            ZeusCache.getInstance().saveDouble(cacheKey, 0d);
        } else {
            ZeusCache.getInstance().saveDouble(cacheKey, cache);
        }
    }

    private void reportRevenue(AttributionNetwork network, String eventName, double value) {
        // Every report uses USD as the currency.
        AnalyticsManager.getInstance().logRevenue(network, eventName, value, "USD");
    }

    public void savePurchaseLtv(double price) {
        LogUtils.d(TAG, "[savePurchaseLTV] " + price);
        // LTV price必须>0
        if (price > 0) {
            // Inside this branch the IAP total always grows by the price, e.g. a stored 4.99 plus
            // 0.99 saves 5.98.
            double cache = ZeusCache.getInstance().getDouble(Constants.KEY_IAP_LTV);
            ZeusCache.getInstance().saveDouble(Constants.KEY_IAP_LTV, cache + price);
            // Facebook gets the single price right away, not a running sum, and only when its type
            // is BLD or IAP; Firebase receives no purchase revenue here.
            if (facebookConfig != null && (facebookConfig.getType() == TrackType.TYPE_BLD || facebookConfig.getType() == TrackType.TYPE_IAP)) {
                reportRevenue(AttributionNetwork.FACEBOOK, "ua_revenue_report", price);
            }
        }
    }

    public int getRewardedVideoCount() {
        return ZeusCache.getInstance().getInt(Constants.KEY_RV_COUNT);
    }

    public int getCorePayCount() {
        return ZeusCache.getInstance().getInt(Constants.KEY_PAY_COUNT);
    }

    public boolean getCoreFlag() {
        return ZeusCache.getInstance().getBoolean("zeus_c_f");
    }

    public double getIapLtv() {
        return ZeusCache.getInstance().getDouble(Constants.KEY_IAP_LTV);
    }

    public void onAdRevenue(double ltv) {
        // Non-positive amounts change nothing. The ads total is saved before the per-network sums,
        // Facebook is processed before Firebase, and a network without a setting is skipped.
        if (ltv > 0) {
            saveAdsLtv(ltv);
            if (facebookConfig != null) {
                reportIfThresholdReached(AttributionNetwork.FACEBOOK, ltv, facebookConfig, "cytenia_revenue_report_cache_fb");
            }
            if (firebaseConfig != null) {
                reportIfThresholdReached(AttributionNetwork.FIREBASE, ltv, firebaseConfig, "cytenia_revenue_report_cache_firebase");
            }
        }
    }

    public double getAdsLtv() {
        return ZeusCache.getInstance().getDouble(Constants.KEY_ADS_LTV);
    }

    public void incrementRewardedVideoCount() {
        // Read-increment-write on the cached count, so a stored 4 becomes 5.
        int count = ZeusCache.getInstance().getInt(Constants.KEY_RV_COUNT);
        count++;
        ZeusCache.getInstance().saveInt(Constants.KEY_RV_COUNT, count);
    }

    public void incrementCorePayCount() {
        int count = ZeusCache.getInstance().getInt(Constants.KEY_PAY_COUNT);
        count++;
        ZeusCache.getInstance().saveInt(Constants.KEY_PAY_COUNT, count);
    }

    public void setCoreFlag(boolean flag) {
        ZeusCache.getInstance().saveBoolean("zeus_c_f", flag);
    }

    public void initLtvAnalytics() {
        // Read as a JSON object with optional fb and firebase objects, each holding a numeric
        // threshold and a valueType code that TrackType.fromCode converts.
        String ltvConfig = ConfigProvider.getInstance().getString("revenue_report_threshold");
        LogUtils.d(TAG, "init ltv analytics , config = " + ltvConfig);
        if (!TextUtils.isEmpty(ltvConfig)) {
            try {
                JSONObject object = JSON.parseObject(ltvConfig);
                // fb ltv config
                JSONObject fbObject = object.getJSONObject("fb");
                // A missing fb object leaves facebookConfig as it was, so Facebook ad revenue is
                // reported only if a setting was built earlier.
                if (fbObject != null) {
                    double fbThreshold = fbObject.getDouble("threshold");
                    TrackType type = TrackType.fromCode(fbObject.getString("valueType"));
                    facebookConfig = new ThresholdItem();
                    facebookConfig.setThreshold(fbThreshold);
                    facebookConfig.setType(type);
                }

                // firebase ltv config
                JSONObject firebaseObject = object.getJSONObject("firebase");
                if (firebaseObject != null) {
                    double firebaseThreshold = firebaseObject.getDouble("threshold");
                    TrackType type = TrackType.fromCode(firebaseObject.getString("valueType"));
                    firebaseConfig = new ThresholdItem();
                    firebaseConfig.setThreshold(firebaseThreshold);
                    firebaseConfig.setType(type);
                }
            } catch (JSONException e) {
                LogUtils.e(TAG, "[LtvManager] json parse error");
            }
        } else {
            // 默认是太极
            facebookConfig = new ThresholdItem();
            facebookConfig.setThreshold(0.1);
            facebookConfig.setType(TrackType.TYPE_TAICHI);
            firebaseConfig = new ThresholdItem();
            firebaseConfig.setThreshold(0.1);
            firebaseConfig.setType(TrackType.TYPE_TAICHI);
        }

        // Logged only when both settings exist, so a config that sets just one network prints
        // nothing here.
        if (facebookConfig != null && firebaseConfig != null) {
            LogUtils.d(TAG, "fb item = " + facebookConfig.toString());
            LogUtils.d(TAG, "firebase item = " + firebaseConfig.toString());
        }
    }
}
