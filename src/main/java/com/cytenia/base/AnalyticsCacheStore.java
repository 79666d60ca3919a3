/*
 * Stores and reads two kinds of analytics rows, a user snapshot and per-level records, in a local
 * SQLite database whose schema AnalyticsDbHelper defines. init must run first: until it has
 * created the helper, openDatabase yields null and every public method returns false, returns null
 * or does nothing. Inserts and updates turn model objects into ContentValues through their
 * toContentValues methods. Reads run a raw query sorted by timestamp, newest first, and map only
 * the first row back through the private read helpers. Query errors are printed and turned into a
 * null result.
 */
package com.cytenia.base;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.Locale;

public class AnalyticsCacheStore {
    /**
     * Null until init runs with a non-null Context; it is the gate that openDatabase checks.
     */
    private AnalyticsDbHelper dbHelper;
    /**
     * Cached handle, reused while it stays open and replaced by openDatabase once it has been
     * closed.
     */
    private SQLiteDatabase database;

    /**
     * Lazily returns a writable database. It asks the helper again only when no handle is cached
     * or the cached one reports closed, so one connection serves repeated calls.
     */
    private SQLiteDatabase openDatabase() {
        if (this.dbHelper != null) {
            if (this.database == null || !this.database.isOpen()) {
                this.database = this.dbHelper.getWritableDatabase();
            }
            return this.database;
        }
        return null;
    }

    /**
     * Maps the cursor's current row. Columns are looked up by name, and Cursor.getColumnIndex
     * gives -1 for an unknown name, which makes the getter throw; the query method's catch turns
     * that into a null result.
     */
    private LevelRecord readLevelInfo(Cursor cursor) {
        LevelRecord levelRecord = new LevelRecord();
        levelRecord.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        levelRecord.setLevelId(cursor.getString(cursor.getColumnIndex(AnalyticsDbHelper.FIELD_LEVELINFO_LEVELID)));
        levelRecord.setLevelType(cursor.getString(cursor.getColumnIndex(AnalyticsDbHelper.FIELD_LEVELINFO_LEVELTYPE)));
        levelRecord.setLevelCount(cursor.getInt(cursor.getColumnIndex(AnalyticsDbHelper.FIELD_LEVELINFO_LEVELCOUNT)));
        levelRecord.setLevelState(cursor.getInt(cursor.getColumnIndex(AnalyticsDbHelper.FIELD_LEVELINFO_LEVELSTATE)));
        levelRecord.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        return levelRecord;
    }

    /**
     * The literal names "user_create_time" and "timestamp" have no constants, so they must match
     * the column names written in AnalyticsDbHelper.createTables and UserInfo.toContentValues.
     */
    private UserInfo readUserInfo(Cursor cursor) {
        UserInfo userInfo = new UserInfo();
        userInfo.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        userInfo.setUserId(cursor.getString(cursor.getColumnIndex(AnalyticsDbHelper.FIELD_USERINFO_USERID)));
        userInfo.setUserCreateTime(cursor.getLong(cursor.getColumnIndex("user_create_time")));
        userInfo.setUserSource(cursor.getString(cursor.getColumnIndex(AnalyticsDbHelper.FIELD_USERINFO_SOURCE)));
        userInfo.setUserTag(cursor.getString(cursor.getColumnIndex(AnalyticsDbHelper.FIELD_USERINFO_TAG)));
        userInfo.setUserLv(cursor.getInt(cursor.getColumnIndex(AnalyticsDbHelper.FIELD_USERINFO_LV)));
        userInfo.setUserStage(cursor.getString(cursor.getColumnIndex(AnalyticsDbHelper.FIELD_USERINFO_STAGE)));
        userInfo.setUserMaxRound(cursor.getString(cursor.getColumnIndex(AnalyticsDbHelper.FIELD_USERINFO_MAXROUND)));
        userInfo.setUserVip(cursor.getInt(cursor.getColumnIndex(AnalyticsDbHelper.FIELD_USERINFO_VIP)));
        userInfo.setTotalRechargeCount(cursor.getInt(cursor.getColumnIndex(AnalyticsDbHelper.FIELD_USERINFO_RECHARGE_COUNT)));
        userInfo.setAdsLTV(cursor.getDouble(cursor.getColumnIndex(AnalyticsDbHelper.FIELD_USERINFO_ADSLTV)));
        userInfo.setTotalShowRewardAdCount(cursor.getInt(cursor.getColumnIndex(AnalyticsDbHelper.FIELD_USERINFO_SHOW_REWARD_AD_COUNT)));
        userInfo.setAppVersionCode(cursor.getLong(cursor.getColumnIndex(AnalyticsDbHelper.FIELD_USERINFO_APP_VERSION_CODE)));
        userInfo.setAppVersionName(cursor.getString(cursor.getColumnIndex(AnalyticsDbHelper.FIELD_USERINFO_APP_VERSION_NAME)));
        userInfo.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        userInfo.setLoginDayCount(cursor.getInt(cursor.getColumnIndex(AnalyticsDbHelper.FIELD_USERINFO_LOGIN_DAYCOUNT)));
        userInfo.setLevelCount(cursor.getInt(cursor.getColumnIndex(AnalyticsDbHelper.FIELD_USERINFO_LEVELCOUNT)));
        return userInfo;
    }

    /**
     * Returns the most recent level row for the given id, optionally narrowed by type, or null
     * when nothing matches, the store is not initialised, or the query fails.
     */
    public LevelRecord queryLevelInfo(String levelType, String levelId) {
        SQLiteDatabase db = openDatabase();
        if (db != null) {
            Cursor cursor = null;
            try {
                // A null or empty levelType drops the type condition, so any row with a matching
                // level id qualifies, whatever its type.
                if (!TextUtils.isEmpty(levelType)) {
                    cursor = db.rawQuery(String.format(Locale.ENGLISH, "SELECT * FROM %s WHERE %s = ? AND %s = ? ORDER BY %s DESC", AnalyticsDbHelper.TABLE_LEVELINFO, AnalyticsDbHelper.FIELD_LEVELINFO_LEVELTYPE, AnalyticsDbHelper.FIELD_LEVELINFO_LEVELID, "timestamp"), new String[]{levelType, levelId});
                } else {
                    cursor = db.rawQuery(String.format(Locale.ENGLISH, "SELECT * FROM %s WHERE %s = ?  ORDER BY %s DESC", AnalyticsDbHelper.TABLE_LEVELINFO, AnalyticsDbHelper.FIELD_LEVELINFO_LEVELID, "timestamp"), new String[]{levelId});
                }
                // Rows come sorted by timestamp descending, so the first row is the newest; any
                // older duplicates are ignored.
                if (cursor.moveToNext()) {
                    return readLevelInfo(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * Only the first call with a non-null context takes effect; later calls keep the existing
     * helper.
     */
    public void init(Context context) {
        if (context == null || this.dbHelper != null) {
            return;
        }
        this.dbHelper = new AnalyticsDbHelper(context);
        // Opening eagerly here makes SQLiteOpenHelper run onCreate or onUpgrade now rather than on
        // the first query.
        this.database = this.dbHelper.getWritableDatabase();
    }

    public boolean insertUserInfo(UserInfo userInfo) {
        SQLiteDatabase db;
        if (userInfo == null || (db = openDatabase()) == null) {
            return false;
        }
        // SQLiteDatabase.insert returns -1 on failure, so true means a row was written; the new
        // autoincrement _id is not copied back into userInfo.
        return db.insert(AnalyticsDbHelper.TABLE_USERINFO, null, userInfo.toContentValues()) != -1;
    }

    public boolean insertLevelInfo(LevelRecord levelRecord) {
        SQLiteDatabase db;
        if (levelRecord == null || (db = openDatabase()) == null) {
            return false;
        }
        return db.insert(AnalyticsDbHelper.TABLE_LEVELINFO, null, levelRecord.toContentValues()) != -1;
    }

    /**
     * Returns only the newest user snapshot by timestamp, not all rows in the table.
     */
    public UserInfo queryUserInfo() {
        SQLiteDatabase db = openDatabase();
        if (db != null) {
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(String.format(Locale.ENGLISH, "SELECT * FROM %s ORDER BY %s DESC", AnalyticsDbHelper.TABLE_USERINFO, "timestamp"), null);
                if (cursor.moveToNext()) {
                    return readUserInfo(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    public void updateUserInfo(UserInfo userInfo) {
        SQLiteDatabase db;
        if (userInfo == null || (db = openDatabase()) == null) {
            return;
        }
        // Matches on the object's id, so it should come from a row read back from the table; an id
        // with no matching row updates nothing, and the affected-row count is discarded.
        db.update(AnalyticsDbHelper.TABLE_USERINFO, userInfo.toContentValues(), "_id = ? ", new String[]{String.valueOf(userInfo.getId())});
    }

    public void updateLevelInfo(LevelRecord levelRecord) {
        SQLiteDatabase db;
        if (levelRecord == null || (db = openDatabase()) == null) {
            return;
        }
        // Same by-id rule as updateUserInfo, applied to the level table.
        db.update(AnalyticsDbHelper.TABLE_LEVELINFO, levelRecord.toContentValues(), "_id = ? ", new String[]{String.valueOf(levelRecord.getId())});
    }
}
