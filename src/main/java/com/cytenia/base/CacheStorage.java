/*
 * Reads and writes rows in the two cache tables created by CacheDbHelper, mapping each row to a
 * KeyValueRecord for the plain table or an EncryptionConfigItem for the encrypted one. open must
 * run first: it creates the helper and a writable database, and until then every operation does
 * nothing and queries return null. getDatabase reuses the cached connection and reopens it if it
 * was closed, so callers never hold a database themselves. Lookups are by name, newest timestamp
 * first; updates and deletes target a row by its _id, so the records passed in must come from an
 * earlier query.
 */
package com.cytenia.base;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import java.util.Locale;

/**
 * @Desc: 缓存数据库操作类
 *
 * 实现逻辑：
 * 1. 提供读取(queryDefaultConfig, queryEncryptionConfig)、写入(insertDefaultConfig, insertEncryptionConfig)操作
 * 2. 提供更新操作(updateDefaultConfig, updateEncryptionConfig)和删除操作(deleteDefaultConfig, deleteEncryptionConfig)
 * 3. 使用ContentValues和参数化查询进行数据读写
 * 4. 提供游标数据读取方法(readDefaultConfig, readEncryptionConfig)，封装数据转换
 * 5. 管理数据库连接生命周期(open, close)
 */
public class CacheStorage {

    /**
     * Null until open succeeds and again after close; its presence is what marks the store as
     * usable.
     */
    private CacheDbHelper dbHelper;

    /**
     * Cached writable connection shared by all operations; getDatabase checks whether it has been
     * closed before reusing it.
     */
    private SQLiteDatabase database;

    /**
     * Looks up each column index by name, so column order in the table does not matter; the cursor
     * must already be positioned on a row.
     */
    private KeyValueRecord readDefaultConfig(Cursor cursor) {
        KeyValueRecord keyValueRecord = new KeyValueRecord();
        keyValueRecord.setId(cursor.getInt(cursor.getColumnIndex(BaseDBColumns._ID)));
        keyValueRecord.setName(cursor.getString(cursor.getColumnIndex(BaseDBColumns.NAME)));
        keyValueRecord.setValue(cursor.getString(cursor.getColumnIndex(BaseDBColumns.VALUE)));
        keyValueRecord.setTimestamp(cursor.getLong(cursor.getColumnIndex(BaseDBColumns.TIMESTAMP)));
        return keyValueRecord;
    }

    /**
     * Returns null before open or after close instead of throwing, and every public method treats
     * null as do nothing; otherwise it reopens the writable database when the cached one is
     * missing or closed.
     */
    private SQLiteDatabase getDatabase() {
        if (dbHelper == null) {// need call open method first
            return null;
        }

        if (database == null || !database.isOpen()) {
            database = dbHelper.getWritableDatabase();
        }

        return database;
    }

    /**
     * Same mapping as readDefaultConfig, but the _id goes into rowId on the encryption record
     * type.
     */
    private EncryptionConfigItem readEncryptionConfig(Cursor cursor) {
        EncryptionConfigItem encryptionConfigItem = new EncryptionConfigItem();
        encryptionConfigItem.setRowId(cursor.getInt(cursor.getColumnIndex(BaseDBColumns._ID)));
        encryptionConfigItem.setName(cursor.getString(cursor.getColumnIndex(BaseDBColumns.NAME)));
        encryptionConfigItem.setValue(cursor.getString(cursor.getColumnIndex(BaseDBColumns.VALUE)));
        encryptionConfigItem.setTimestamp(cursor.getLong(cursor.getColumnIndex(BaseDBColumns.TIMESTAMP)));
        return encryptionConfigItem;
    }

    public KeyValueRecord queryDefaultConfig(String name) {
        SQLiteDatabase database = getDatabase();
        if (database != null) {
            Cursor cursor = null;
            try {
                // Table and column names are formatted into the SQL while the looked-up name is
                // bound as a ? argument. Descending timestamp order puts the newest row for this
                // name first: with rows at 100 and 200 ms, the 200 ms row is returned.
                cursor = database.rawQuery(String.format(Locale.ENGLISH, "SELECT * FROM %s WHERE %s = ? ORDER BY %s DESC",
                        BaseDBColumns.TABLE_DEFAULT_CONFIG, BaseDBColumns.NAME,
                        BaseDBColumns.TIMESTAMP), new String[] { name });
                // The loop body returns at once, so this acts as a check for a first row; an empty
                // result falls through to null.
                while (cursor.moveToNext()) {
                    return readDefaultConfig(cursor);
                }
            } catch (Exception e) {
                // A failed query is printed and ends as a null result, the same value returned
                // when no row matches.
                e.printStackTrace();
            } finally {
                // Runs even on the early return from inside the loop, so the cursor is closed on
                // every path.
                if (cursor != null)
                    cursor.close();
            }
        }
        return null;
    }

    /**
     * Closes the database before the helper and clears both fields, so later calls see the store
     * as unopened and open can be called again.
     */
    public void close() {
        if (database != null) {
            database.close();
            database = null;
        }
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
    }

    public void open(Context context) {
        // A null context or an existing helper makes this a no-op, so a second open keeps the
        // first helper; opening the writable database here triggers onCreate on first use.
        if (context != null && dbHelper == null) {
            dbHelper = new CacheDbHelper(context);
            database = dbHelper.getWritableDatabase();
        }
    }

    public void deleteDefaultConfig(KeyValueRecord keyValueRecord) {
        if (keyValueRecord == null) {
            return;
        }
        SQLiteDatabase database = getDatabase();
        if (database != null) {
            // Deletes by primary key only; a record whose id was never set holds 0, which matches
            // no AUTOINCREMENT row since SQLite starts those at 1.
            database.delete(BaseDBColumns.TABLE_DEFAULT_CONFIG, BaseDBColumns._ID + " = ? ", new String[] {String.valueOf(keyValueRecord.getId())});
        }
    }

    public void deleteEncryptionConfig(EncryptionConfigItem encryptionConfigItem) {
        if (encryptionConfigItem == null) {
            return;
        }
        SQLiteDatabase database = getDatabase();
        if (database != null) {
            database.delete(BaseDBColumns.TABLE_ENCRYPTION_CONFIG, BaseDBColumns._ID + " = ? ", new String[] {String.valueOf(encryptionConfigItem.getRowId())});
        }

    }

    public EncryptionConfigItem queryEncryptionConfig(String name) {
        SQLiteDatabase database = getDatabase();
        if (database != null) {
            Cursor cursor = null;
            try {
                // Same newest-first lookup as queryDefaultConfig, run against the encryption
                // table.
                cursor = database.rawQuery(String.format(Locale.ENGLISH, "SELECT * FROM %s WHERE %s = ? ORDER BY %s DESC",
                        BaseDBColumns.TABLE_ENCRYPTION_CONFIG, BaseDBColumns.NAME,
                        BaseDBColumns.TIMESTAMP), new String[] { name });
                while (cursor.moveToNext()) {
                    return readEncryptionConfig(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        return null;
    }

    public boolean insertDefaultConfig(KeyValueRecord keyValueRecord) {
        if (keyValueRecord == null) {
            return false;
        }
        SQLiteDatabase database = getDatabase();
        // insert reports failure as -1, which becomes false, and a missing database also gives
        // false; _id is not in the ContentValues, so SQLite assigns it.
        return database != null
                && database.insert(BaseDBColumns.TABLE_DEFAULT_CONFIG, null, keyValueRecord.toContentValues()) != -1;
    }

    public boolean insertEncryptionConfig(EncryptionConfigItem encryptionConfigItem) {
        if (encryptionConfigItem == null) {
            return false;
        }
        SQLiteDatabase database = getDatabase();
        return database != null
                && database.insert(BaseDBColumns.TABLE_ENCRYPTION_CONFIG, null, encryptionConfigItem.toContentValues()) != -1;
    }

    public void updateDefaultConfig(KeyValueRecord keyValueRecord) {
        if (keyValueRecord == null) {
            return;
        }
        SQLiteDatabase database = getDatabase();
        if (database != null) {
            // The ContentValues exclude _id, so this rewrites name, value and timestamp of the row
            // whose _id matches the record; the count of changed rows is not returned.
            database.update(BaseDBColumns.TABLE_DEFAULT_CONFIG, keyValueRecord.toContentValues(),
                    BaseDBColumns._ID + " = ? ",new String[] {String.valueOf(keyValueRecord.getId())});
        }
    }

    public void updateEncryptionConfig(EncryptionConfigItem encryptionConfigItem) {
        if (encryptionConfigItem == null) {
            return;
        }
        SQLiteDatabase database = getDatabase();
        if (database != null) {
            database.update(BaseDBColumns.TABLE_ENCRYPTION_CONFIG, encryptionConfigItem.toContentValues(),
                    BaseDBColumns._ID + " = ? ", new String[] {String.valueOf(encryptionConfigItem.getRowId())});
        }
    }

    /**
     * Inherits the _ID column name from BaseColumns; the two table names here must match the ones
     * created in CacheDbHelper.
     */
    public static class BaseDBColumns implements BaseColumns {
        /** 默认配置表名 */
        public static final String TABLE_DEFAULT_CONFIG = "default_config";
        /** 加密配置表名 */
        public static final String TABLE_ENCRYPTION_CONFIG = "encryption_config";

        public static final String NAME = "name";

        public static final String VALUE = "value";

        public static final String TIMESTAMP = "timestamp";
    }
}
