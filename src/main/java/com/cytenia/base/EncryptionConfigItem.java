/*
 * Holds one row of the encryption_config table and converts it to ContentValues for insert and
 * update. rowId is read back from the table but is never put into the ContentValues, so SQLite
 * keeps control of the primary key.
 */
package com.cytenia.base;

import android.content.ContentValues;

/**
 * @Desc: 加密配置数据库记录类
 *
 * 实现逻辑：
 * 1. 定义rowId、name、value、timestamp等字段与数据库字段对应
 * 2. 提供get/set方法访问字段值
 * 3. 实现toContentValues方法将对象转换为ContentValues
 * 4. 时间戳未设置时自动使用当前时间
 */
public class EncryptionConfigItem {

    /** 记录ID,对应数据库表的主键 */
    private int rowId;

    /** 加密配置的键名 */
    private String name;

    /** 加密配置的值 */
    private String value;

    /** 记录的时间戳,用于排序 */
    private long timestamp;

    public int getRowId() {
        return rowId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(CacheStorage.BaseDBColumns.NAME, name);
        values.put(CacheStorage.BaseDBColumns.VALUE, value);
        // A zero timestamp counts as unset: it is replaced with the current time and stored back
        // in the field, so a later conversion reuses the same value.
        if (timestamp == 0) {
            timestamp = System.currentTimeMillis();
        }
        values.put(CacheStorage.BaseDBColumns.TIMESTAMP, timestamp);
        return values;
    }
}
