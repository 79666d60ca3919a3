/*
 * Implements the ICache key-value contract on top of CacheStorage, with one set of methods for the
 * plain table and a mirrored set for the encryption table. init must run first: until then, and
 * after destroy, every method returns at once and reads give null. Each key resolves to the newest
 * row with that name; save updates that row in place when it exists and inserts otherwise, and
 * clear deletes only that row.
 */
package com.cytenia.base;

import android.content.Context;
import android.text.TextUtils;

import com.cytenia.base.common.cache.ICache;

/**
 * @Desc: 基于SQLite数据库的缓存实现类，实现ICache接口
 *
 * 实现逻辑：
 * 1. 使用CacheStorage作为底层数据库操作类
 * 2. 通过init方法初始化数据库连接
 * 3. 实现save/saveEncryption方法存储数据,支持更新已存在数据
 * 4. 实现get/getEncryption方法读取数据,包括普通和加密数据
 * 5. 实现clear/clearEncryption方法清除缓存数据
 * 6. 实现destroy方法关闭数据库连接
 * 7. 各方法都进行了数据有效性检查和空值处理
 */
public class SqliteCache implements ICache {

    /**
     * Null before init and after destroy; every method checks it before touching the database.
     */
    private CacheStorage storage;

    @Override
    public void clear(String key) {
        // Empty or null keys are ignored rather than deleting anything.
        if (TextUtils.isEmpty(key) || storage == null) {
            return;
        }
        KeyValueRecord keyValueRecord = storage.queryDefaultConfig(key);
        // Only the newest matching row is removed; if older rows with the same name exist, the
        // next get returns the next newest.
        if (keyValueRecord != null) {
            storage.deleteDefaultConfig(keyValueRecord);
        }
    }

    @Override
    public void clearEncryption(String key) {
        if (TextUtils.isEmpty(key) || storage == null) {
            return;
        }
        EncryptionConfigItem encryptionConfigItem = storage.queryEncryptionConfig(key);
        if (encryptionConfigItem != null) {
            storage.deleteEncryptionConfig(encryptionConfigItem);
        }
    }

    @Override
    public void destroy() {
        if (storage != null) {
            storage.close();
            storage = null;
        }
    }

    @Override
    public String get(String key) {
        // Returns null for an empty key, an uninitialised cache or a missing row, and also when
        // the stored value itself is null.
        if (!TextUtils.isEmpty(key) && storage != null) {
            KeyValueRecord item = storage.queryDefaultConfig(key);
            if (item != null) {
                return item.getValue();
            }
        }
        return null;
    }

    @Override
    public String getEncryption(String key) {
        if (!TextUtils.isEmpty(key) && storage != null) {
            EncryptionConfigItem item = storage.queryEncryptionConfig(key);
            if (item != null) {
                return item.getValue();
            }
        }
        return null;
    }

    @Override
    public void init(Context context) {
        // A second init is ignored, keeping the first storage and the context it was opened with.
        if (storage == null) {
            storage = new CacheStorage();
            storage.open(context);
        }
    }

    @Override
    public void save(String key, String value) {
        // Empty values are not stored, so saving an empty string neither writes nor clears the
        // key; clear removes it.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value) || storage == null) {
            return;
        }
        // Update-or-insert reuses the newest row for the key, which keeps its _id and gets the new
        // value.
        KeyValueRecord item = storage.queryDefaultConfig(key);
        if (item != null) {
            item.setValue(value);
            // The timestamp is set explicitly so the updated row stays the newest for this key.
            item.setTimestamp(System.currentTimeMillis());
            storage.updateDefaultConfig(item);
        } else {
            item = new KeyValueRecord();
            item.setName(key);
            item.setValue(value);
            item.setTimestamp(System.currentTimeMillis());
            storage.insertDefaultConfig(item);
        }
    }

    @Override
    public void saveEncryption(String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value) || storage == null) {
            return;
        }
        // Same update-or-insert rules as save, applied to the encryption table.
        EncryptionConfigItem encryptionConfigItem = storage.queryEncryptionConfig(key);
        if (encryptionConfigItem != null) {
            encryptionConfigItem.setValue(value);
            encryptionConfigItem.setTimestamp(System.currentTimeMillis());
            storage.updateEncryptionConfig(encryptionConfigItem);
        } else {
            encryptionConfigItem = new EncryptionConfigItem();
            encryptionConfigItem.setName(key);
            encryptionConfigItem.setValue(value);
            encryptionConfigItem.setTimestamp(System.currentTimeMillis());
            storage.insertEncryptionConfig(encryptionConfigItem);
        }
    }
}
