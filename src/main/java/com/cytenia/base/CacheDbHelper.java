/*
 * Opens the local SQLite cache database and defines its schema: two tables with identical columns
 * (auto-increment _id, name, value, timestamp), one for plain settings and one for encrypted
 * settings. The single-argument constructor chains down to the full constructor with a fixed file
 * name and schema version 1, and SQLiteOpenHelper calls onCreate on first open and onOpen on every
 * open.
 */
package com.cytenia.base;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * @Desc: 缓存数据库帮助类
 *
 * 实现逻辑：
 * 1. 默认构造函数使用数据库 zeus_core_cache.db，版本 1
 * 2. onCreate 创建 default_config（默认配置）和 encryption_config（加密配置）两张表
 * 3. onOpen 时启用 Write-Ahead Logging 模式
 * 4. onUpgrade 不做任何处理
 */
public class CacheDbHelper extends SQLiteOpenHelper {

    public CacheDbHelper(Context context) {
        this(context, "zeus_core_cache.db", null, 1);
    }

    public CacheDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        this(context, name, factory, version, null);
    }

    public CacheDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets the statement run without error when the table is already present;
        // name has no unique constraint, so several rows may share a name and readers pick the
        // newest by timestamp.
        db.execSQL("CREATE TABLE IF NOT EXISTS default_config( _id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR, value VARCHAR, timestamp INTEGER )");
        db.execSQL("CREATE TABLE IF NOT EXISTS encryption_config( _id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR, value VARCHAR, timestamp INTEGER )");
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Turns on write-ahead logging each time the database opens, which lets reads proceed
        // while a write is in progress.
        setWriteAheadLoggingEnabled(true);
    }

    /**
     * The schema stays at version 1; with no upgrade steps, raising the version would leave the
     * existing tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
