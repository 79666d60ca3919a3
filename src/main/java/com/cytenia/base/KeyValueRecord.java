/*
 * Holds one name/value pair with a timestamp and converts it to ContentValues for the "name",
 * "value" and "timestamp" columns.
 */
package com.cytenia.base;

import android.content.ContentValues;

public class KeyValueRecord {
    private int id;
    private String name;
    private String value;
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

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }


    /**
     * The id is not written, so an insert gets a new key. A zero timestamp is replaced with the
     * current time and stored back on the object, so repeated calls write the same timestamp.
     */
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", this.name);
        contentValues.put("value", this.value);
        if (this.timestamp == 0) {
            this.timestamp = System.currentTimeMillis();
        }
        contentValues.put("timestamp", this.timestamp);
        return contentValues;
    }

}
