/*
 * Mutable snapshot of one user's profile and progress counters, laid out one field per column of
 * the user table. AnalyticsCacheStore fills it from a cursor with the setters and saves it with
 * toContentValues. The id is the row key, used only to target updates. String fields start as ""
 * and userSource as "0", so a fresh object writes those values rather than SQL NULL. Numeric
 * fields default to zero.
 */
package com.cytenia.base;

import android.content.ContentValues;

public class UserInfo {
    /**
     * Stored in a DOUBLE column; it is the only fractional value in the record.
     */
    private double adsLTV;
    private long appVersionCode;
    private String appVersionName = "";
    /**
     * Row key from the autoincrement _id column; it stays 0 on objects that were never read from
     * the table.
     */
    private int id;
    private int levelCount;
    /**
     * Zero means unset; toContentValues replaces it with the current time.
     */
    private long timestamp;
    private int loginDayCount;
    private String userId = "";
    private long userCreateTime;
    /**
     * Defaults to the text "0", not an empty string, unlike the other string fields.
     */
    private String userSource = "0";
    private String userTag = "";
    private int userLv;
    private String userStage = "";
    private String userMaxRound = "";
    private int userVip;
    private int totalRechargeCount;

    private int totalShowRewardAdCount;

    public long getAppVersionCode() {
        return this.appVersionCode;
    }

    public void setAdsLTV(double adsLTV) {
        this.adsLTV = adsLTV;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAppVersionCode(long appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public int getId() {
        return this.id;
    }

    public void setLevelCount(int levelCount) {
        this.levelCount = levelCount;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getLevelCount() {
        return this.levelCount;
    }

    public void setLoginDayCount(int loginDayCount) {
        this.loginDayCount = loginDayCount;
    }

    public void setUserCreateTime(long userCreateTime) {
        this.userCreateTime = userCreateTime;
    }

    public void setUserMaxRound(String userMaxRound) {
        this.userMaxRound = userMaxRound;
    }

    public int getLoginDayCount() {
        return this.loginDayCount;
    }

    public void setTotalRechargeCount(int totalRechargeCount) {
        this.totalRechargeCount = totalRechargeCount;
    }

    public void setUserSource(String userSource) {
        this.userSource = userSource;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTotalShowRewardAdCount(int totalShowRewardAdCount) {
        this.totalShowRewardAdCount = totalShowRewardAdCount;
    }

    public void setUserStage(String userStage) {
        this.userStage = userStage;
    }

    public long getUserCreateTime() {
        return this.userCreateTime;
    }

    public void setUserLv(int userLv) {
        this.userLv = userLv;
    }

    public void setUserTag(String userTag) {
        this.userTag = userTag;
    }

    public int getUserLv() {
        return this.userLv;
    }

    public void setUserVip(int userVip) {
        this.userVip = userVip;
    }

    /**
     * Writes every column except _id, so the same values serve both an insert that lets SQLite
     * assign the key and an update matched on getId. Example: a new object with timestamp 0 gets
     * System.currentTimeMillis(), which is kept in the field. Saving that object again writes the
     * same timestamp, while a newer snapshot with a later time sorts ahead of it in
     * AnalyticsCacheStore.queryUserInfo.
     */
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(AnalyticsDbHelper.FIELD_USERINFO_USERID, this.userId);
        contentValues.put("user_create_time", Long.valueOf(this.userCreateTime));
        contentValues.put(AnalyticsDbHelper.FIELD_USERINFO_SOURCE, this.userSource);
        contentValues.put(AnalyticsDbHelper.FIELD_USERINFO_TAG, this.userTag);
        contentValues.put(AnalyticsDbHelper.FIELD_USERINFO_LV, Integer.valueOf(this.userLv));
        contentValues.put(AnalyticsDbHelper.FIELD_USERINFO_STAGE, this.userStage);
        contentValues.put(AnalyticsDbHelper.FIELD_USERINFO_MAXROUND, this.userMaxRound);
        contentValues.put(AnalyticsDbHelper.FIELD_USERINFO_VIP, Integer.valueOf(this.userVip));
        contentValues.put(AnalyticsDbHelper.FIELD_USERINFO_RECHARGE_COUNT, Integer.valueOf(this.totalRechargeCount));
        contentValues.put(AnalyticsDbHelper.FIELD_USERINFO_ADSLTV, Double.valueOf(this.adsLTV));
        contentValues.put(AnalyticsDbHelper.FIELD_USERINFO_SHOW_REWARD_AD_COUNT, Integer.valueOf(this.totalShowRewardAdCount));
        contentValues.put(AnalyticsDbHelper.FIELD_USERINFO_APP_VERSION_CODE, Long.valueOf(this.appVersionCode));
        contentValues.put(AnalyticsDbHelper.FIELD_USERINFO_APP_VERSION_NAME, this.appVersionName);
        contentValues.put(AnalyticsDbHelper.FIELD_USERINFO_LOGIN_DAYCOUNT, Integer.valueOf(this.loginDayCount));
        contentValues.put(AnalyticsDbHelper.FIELD_USERINFO_LEVELCOUNT, Integer.valueOf(this.levelCount));
        // The timestamp is set here, the first time values are produced, not at construction.
        if (this.timestamp == 0) {
            this.timestamp = System.currentTimeMillis();
        }
        contentValues.put("timestamp", Long.valueOf(this.timestamp));
        return contentValues;
    }
}
