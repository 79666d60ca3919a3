/*
 * Defines the SQLite file, the version and the two table schemas used by AnalyticsCacheStore, and
 * exposes the table and column names as constants shared with the model classes. A fresh install
 * creates both tables in onCreate. When an existing database has an older version, onUpgrade adds
 * two user columns instead. Every open also enables write-ahead logging.
 */
package com.cytenia.base;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.cytenia.base.common.utils.LogUtils;

public class AnalyticsDbHelper extends SQLiteOpenHelper {

    /**
     * Log tag passed to LogUtils for the create and upgrade messages.
     */
    private static final String TAG = "com.cytenia.base.e";
    private static final String DATABASE_NAME = "cytenia_analytics_cache.db";
    /**
     * Stored schema version; raising it makes SQLiteOpenHelper call onUpgrade on devices that hold
     * an older file.
     */
    private static final int VERSION = 5;

    public static final String TABLE_USERINFO = "zeus_user_info";
    public static final String FIELD_USERINFO_USERID = "user_id";
    public static final String FIELD_USERINFO_SOURCE = "user_source";
    public static final String FIELD_USERINFO_TAG = "user_tag";
    public static final String FIELD_USERINFO_LV = "user_lv";
    public static final String FIELD_USERINFO_STAGE = "user_stage";
    public static final String FIELD_USERINFO_MAXROUND = "user_max_round";
    public static final String FIELD_USERINFO_VIP = "user_vip";
    public static final String FIELD_USERINFO_RECHARGE_COUNT = "total_recharge_count";
    public static final String FIELD_USERINFO_ADSLTV = "adsLTV";
    public static final String FIELD_USERINFO_SHOW_REWARD_AD_COUNT="total_show_reward_ad_count";
    public static final String FIELD_USERINFO_APP_VERSION_CODE = "app_version_code";
    public static final String FIELD_USERINFO_APP_VERSION_NAME = "app_version_name";
    /**
     * This and the next constant are the two columns onUpgrade adds to databases created before
     * them.
     */
    public static final String FIELD_USERINFO_LOGIN_DAYCOUNT = "login_dayCount";
    /**
     * Same string as FIELD_LEVELINFO_LEVELCOUNT, but the two name columns in different tables, so
     * they do not clash.
     */
    public static final String FIELD_USERINFO_LEVELCOUNT = "level_count";

    public static final String TABLE_LEVELINFO = "cytenia_level_info";
    public static final String FIELD_LEVELINFO_LEVELTYPE = "level_type";
    public static final String FIELD_LEVELINFO_LEVELID = "level_id";
    public static final String FIELD_LEVELINFO_LEVELCOUNT = "level_count";
    public static final String FIELD_LEVELINFO_LEVELSTATE = "level_state";

    /**
     * Uses the fixed file name and VERSION, with no cursor factory and no error handler.
     */
    public AnalyticsDbHelper(Context context) {
        this(context, DATABASE_NAME, null, VERSION);
    }

    public AnalyticsDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        this(context, name, factory, version, null);
    }

    public AnalyticsDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    /**
     * Builds both tables with an autoincrement _id primary key. IF NOT EXISTS makes a repeat run
     * leave existing tables and data untouched. Some column names are literals and must match the
     * strings used by the readers and writers.
     */
    private void createTables(SQLiteDatabase db){
        String userInfoSql = "CREATE TABLE IF NOT EXISTS " + TABLE_USERINFO + "( " +
                BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT" +
                ", " + FIELD_USERINFO_USERID + " VARCHAR" +
                ", user_create_time INTEGER" +
                ", " + FIELD_USERINFO_SOURCE + " VARCHAR"+
                ", " + FIELD_USERINFO_TAG + " VARCHAR"+
                ", " + FIELD_USERINFO_LV + " INTEGER" +
                ", " + FIELD_USERINFO_STAGE + " VARCHAR"+
                ", " + FIELD_USERINFO_MAXROUND + " VARCHAR"+
                ", " + FIELD_USERINFO_VIP + " INTEGER" +
                ", total_recharge_count INTEGER" +
                ", adsLTV DOUBLE" +
                ", total_show_reward_ad_count INTEGER" +
                ", app_version_code INTEGER" +
                ", app_version_name VARCHAR" +
                ", timestamp INTEGER" +
                ", login_dayCount INTEGER"+
                ", level_count INTEGER"+
                ")";
        db.execSQL(userInfoSql);

        String levelInfoSql = "CREATE TABLE IF NOT EXISTS " + TABLE_LEVELINFO + "( " +
                BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT" +
                ", " + FIELD_LEVELINFO_LEVELTYPE + " VARCHAR"+
                ", " + FIELD_LEVELINFO_LEVELID + " VARCHAR"+
                ", " + FIELD_LEVELINFO_LEVELCOUNT + " INTEGER"+
                ", " + FIELD_LEVELINFO_LEVELSTATE + " INTEGER"+
                ", timestamp INTEGER " +
                ")";
        db.execSQL(levelInfoSql);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created, so the version logged here comes from
        // the not-yet-versioned database.
        LogUtils.d(TAG, "[cytenia analytics db create] " + db.getVersion());
        createTables(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Asks for write-ahead logging on each open, so reads can run alongside a write.
        setWriteAheadLoggingEnabled(true);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils.d(TAG, "[cytenia analytics db upgrade] " + db.getVersion());
        LogUtils.d(TAG, "[cytenia analytics db upgrade] oldVersion=" + oldVersion+" ,newVersion="+newVersion);

        String sql;
        sql = "Alter table "+TABLE_USERINFO+" add column "+FIELD_USERINFO_LOGIN_DAYCOUNT+" INTEGER";
        db.execSQL(sql);
        sql = "Alter table "+TABLE_USERINFO+" add column "+FIELD_USERINFO_LEVELCOUNT+" INTEGER ";
        db.execSQL(sql);

    }
}
