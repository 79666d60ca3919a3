/*
 * Carries one level progress row, made of a level id, type, state, count and timestamp, and
 * converts it to ContentValues for the database. The id is kept for locating the row but is left
 * out of the ContentValues, so the database assigns it on insert.
 */
package com.cytenia.base;

import android.content.ContentValues;

/**
 * @Desc: 关卡数据库记录类
 *
 * 实现逻辑：
 * 1. 字段定义：包括记录ID、关卡ID、类型、状态、次数和时间戳。
 * 2. 提供字段获取和设置方法。
 * 3. toContentValues 将对象转换为 ContentValues。
 * 4. 时间戳未设置时自动使用当前时间。
 */
public class LevelRecord {

    /** 记录ID */
    private int id;

    /** 关卡id */
    private String levelId;

    private int levelState;

    private String levelType;

    private int levelCount;

    private long timestamp;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public int getLevelCount() {
        return levelCount;
    }

    public void setLevelCount(int levelCount) {
        this.levelCount = levelCount;
    }
    public void setLevelType(String levelType) {
        this.levelType = levelType;
    }

    public int getLevelState() {
        return levelState;
    }

    public void setLevelState(int levelState) {
        this.levelState = levelState;
    }

    /**
     * Column names are literals here except timestamp, which reuses the shared constant from
     * CacheStorage.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("level_id", levelId);
        values.put("level_count", levelCount);
        values.put("level_state", levelState);
        values.put("level_type", levelType);
        // Zero means unset; the current time is written into the field, so a second conversion
        // returns the same timestamp.
        if (timestamp == 0) {
            timestamp = System.currentTimeMillis();
        }
        values.put(CacheStorage.BaseDBColumns.TIMESTAMP, timestamp);
        return values;
    }
}
