/*
 * Keeps a process-wide singleton that turns typed values into strings and stores them through an
 * ICache, which init(Context) backs with a SqliteCache. Until init runs, and again after destroy,
 * every getter returns false, 0 or null and every save or delete does nothing. Numbers and
 * booleans are written with String.valueOf and are read back only after a NumberUtils check, while
 * objects go through fastjson. Each Encryption variant encodes both key and value with
 * PayloadCipher and stores them via saveEncryption. On read it encodes the key again to find the
 * entry and decodes the result, so such an entry is reached only through the matching Encryption
 * method.
 */
package com.cytenia.base.common.cache;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cytenia.base.PayloadCipher;
import com.cytenia.base.SqliteCache;
import com.cytenia.base.common.utils.NumberUtils;

public class ZeusCache {

    /**
     * Guards only the first creation of the instance; later calls of getInstance skip it.
     */
    private static final Object LOCK = new Object();
    /**
     * Volatile so that a thread seeing a non-null value in the unlocked check also sees the
     * finished object.
     */
    private static volatile ZeusCache sInstance;

    /**
     * Null until init and again after destroy; each public accessor checks it before use.
     */
    private ICache mCache;

    private ZeusCache() {
    }

    /**
     * Empty or null input gives null, so a missing entry and an empty stored value both end in the
     * callers' isEmpty checks.
     */
    private String decryption(String content) {
        if (!TextUtils.isEmpty(content)) {
            return PayloadCipher.decode(content);
        }
        return null;
    }

    /**
     * Encrypted lookups encode the plain key again and must hit the entry saved under the encoded
     * key, so the same input has to give the same output each time.
     */
    private String encryption(String content) {
        if (!TextUtils.isEmpty(content)) {
            return PayloadCipher.encode(content);
        }
        return null;
    }

    /**
     * Double-checked locking: the synchronized block runs only while the instance is still null.
     */
    public static ZeusCache getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new ZeusCache();
                }
            }
        }
        return sInstance;
    }

    public void delete(String key) {
        if (TextUtils.isEmpty(key) || mCache == null)
            return;
        mCache.clear(key);
    }

    /**
     * Takes the plain key; it is encoded here to match what the Encryption save methods stored.
     */
    public void deleteEncryption(String key) {
        if (TextUtils.isEmpty(key) || mCache == null)
            return;
        mCache.clearEncryption(encryption(key));
    }

    /**
     * Nulling the field lets a later init create a new SqliteCache.
     */
    public void destroy() {
        if (mCache != null) {
            mCache.destroy();
            mCache = null;
        }
    }

    public boolean getBoolean(String key) {
        if (TextUtils.isEmpty(key) || mCache == null)
            return false;
        String result = mCache.get(key);
        // A missing entry and text that NumberUtils.isBoolean rejects both give false, so a stored
        // false cannot be told apart from no entry.
        if (TextUtils.isEmpty(result) || !NumberUtils.isBoolean(result))
            return false;
        return Boolean.valueOf(result);
    }

    public boolean getBooleanEncryption(String key) {
        if (TextUtils.isEmpty(key) || mCache == null)
            return false;
        // The key is encoded before the lookup and the stored result decoded after it; decoding
        // null gives null, which then reads as false.
        String result = decryption(mCache.getEncryption(encryption(key)));
        if (TextUtils.isEmpty(result) || !NumberUtils.isBoolean(result))
            return false;
        return Boolean.valueOf(result);
    }

    public double getDouble(String key) {
        if (TextUtils.isEmpty(key) || mCache == null)
            return 0;
        String result = mCache.get(key);
        // Doubles share the isFloat check with getFloat; saveDouble(k, 2.5) stores "2.5", which
        // reads back as 2.5.
        if (TextUtils.isEmpty(result) || !NumberUtils.isFloat(result))
            return 0;
        return Double.valueOf(result);
    }

    public double getDoubleEncryption(String key) {
        if (TextUtils.isEmpty(key) || mCache == null)
            return 0;
        String result = decryption(mCache.getEncryption(encryption(key)));
        if (TextUtils.isEmpty(result) || !NumberUtils.isFloat(result))
            return 0;
        return Double.valueOf(result);
    }

    public float getFloat(String key) {
        if (TextUtils.isEmpty(key) || mCache == null)
            return 0;
        String result = mCache.get(key);
        if (TextUtils.isEmpty(result) || !NumberUtils.isFloat(result))
            return 0;
        return Float.valueOf(result);
    }

    public float getFloatEncryption(String key) {
        if (TextUtils.isEmpty(key) || mCache == null)
            return 0;
        String result = decryption(mCache.getEncryption(encryption(key)));
        if (TextUtils.isEmpty(result) || !NumberUtils.isFloat(result))
            return 0;
        return Float.valueOf(result);
    }

    public int getInt(String key) {
        if (TextUtils.isEmpty(key) || mCache == null)
            return 0;
        String result = mCache.get(key);
        // saveInt(k, 42) stores "42"; a missing or non-numeric entry reads as 0.
        if (TextUtils.isEmpty(result) || !NumberUtils.isNumber(result))
            return 0;
        return Integer.valueOf(result);
    }

    public int getIntEncryption(String key) {
        if (TextUtils.isEmpty(key) || mCache == null)
            return 0;
        String result = decryption(mCache.getEncryption(encryption(key)));
        if (TextUtils.isEmpty(result) || !NumberUtils.isNumber(result))
            return 0;
        return Integer.valueOf(result);
    }

    public long getLong(String key) {
        if (TextUtils.isEmpty(key) || mCache == null)
            return 0;
        String result = mCache.get(key);
        if (TextUtils.isEmpty(result) || !NumberUtils.isNumber(result))
            return 0;
        return Long.valueOf(result);
    }

    public long getLongEncryption(String key) {
        if (TextUtils.isEmpty(key) || mCache == null)
            return 0;
        String result = decryption(mCache.getEncryption(encryption(key)));
        if (TextUtils.isEmpty(result) || !NumberUtils.isNumber(result))
            return 0;
        return Long.valueOf(result);
    }

    public <T> T getObject(String key, Class<T> clazz) {
        if (TextUtils.isEmpty(key) || mCache == null)
            return null;
        String result = mCache.get(key);
        if (TextUtils.isEmpty(result))
            return null;
        // fastjson builds an instance of clazz from the JSON text written by saveObject.
        return JSON.parseObject(result, clazz);
    }

    public <T> T getObjectEncryption(String key, Class<T> clazz) {
        if (TextUtils.isEmpty(key) || mCache == null)
            return null;
        String result = decryption(mCache.getEncryption(encryption(key)));
        if (TextUtils.isEmpty(result))
            return null;
        return JSON.parseObject(result, clazz);
    }

    public String getString(String key) {
        if (TextUtils.isEmpty(key) || mCache == null)
            return null;
        // Returns the raw stored text without any check.
        return mCache.get(key);
    }

    public String getStringEncryption(String key) {
        if (TextUtils.isEmpty(key) || mCache == null)
            return null;
        return decryption(mCache.getEncryption(encryption(key)));
    }

    /**
     * Must run before any other call can have an effect; a second call is ignored while a cache
     * exists, even with another Context.
     */
    public void init(Context context) {
        if (mCache != null) {
            return;
        }
        mCache = new SqliteCache();
        mCache.init(context);
    }

    public void saveBoolean(String key, boolean value) {
        if (TextUtils.isEmpty(key) || mCache == null)
            return;
        // Stored as the text "true" or "false".
        mCache.save(key, String.valueOf(value));
    }

    public void saveBooleanEncryption(String key, boolean value) {
        if (TextUtils.isEmpty(key) || mCache == null)
            return;
        mCache.saveEncryption(encryption(key), encryption(String.valueOf(value)));
    }

    public void saveDouble(String key, double value) {
        if (TextUtils.isEmpty(key) || mCache == null)
            return;
        mCache.save(key, String.valueOf(value));
    }

    public void saveDoubleEncryption(String key, double value) {
        if (TextUtils.isEmpty(key) || mCache == null)
            return;
        mCache.saveEncryption(encryption(key), encryption(String.valueOf(value)));
    }

    public void saveFloat(String key, float value) {
        if (TextUtils.isEmpty(key) || mCache == null)
            return;
        mCache.save(key, String.valueOf(value));
    }

    public void saveFloatEncryption(String key, float value) {
        if (TextUtils.isEmpty(key) || mCache == null)
            return;
        mCache.saveEncryption(encryption(key), encryption(String.valueOf(value)));
    }

    public void saveInt(String key, int value) {
        if (TextUtils.isEmpty(key) || mCache == null)
            return;
        mCache.save(key, String.valueOf(value));
    }

    public void saveIntEncryption(String key, int value) {
        if (TextUtils.isEmpty(key) || mCache == null)
            return;
        mCache.saveEncryption(encryption(key), encryption(String.valueOf(value)));
    }

    public void saveLong(String key, long value) {
        if (TextUtils.isEmpty(key) || mCache == null)
            return;
        mCache.save(key, String.valueOf(value));
    }

    public void saveLongEncryption(String key, long value) {
        if (TextUtils.isEmpty(key) || mCache == null)
            return;
        mCache.saveEncryption(encryption(key), encryption(String.valueOf(value)));
    }

    public void saveObject(String key, Object value) {
        // A null value is ignored rather than stored, so clearing a key needs delete.
        if (TextUtils.isEmpty(key) || value == null || mCache == null)
            return;
        String jsonStr = JSON.toJSONString(value);
        if (TextUtils.isEmpty(jsonStr))
            return;
        mCache.save(key, jsonStr);
    }

    public void saveObjectEncryption(String key, Object value) {
        if (TextUtils.isEmpty(key) || value == null || mCache == null)
            return;
        String jsonStr = JSON.toJSONString(value);
        if (TextUtils.isEmpty(jsonStr))
            return;
        mCache.saveEncryption(encryption(key), encryption(jsonStr));
    }

    public void saveString(String key, String value) {
        // Unlike the Encryption variant, an empty value is accepted and stored here.
        if (TextUtils.isEmpty(key) || null == value || mCache == null)
            return;
        mCache.save(key, value);
    }

    public void saveStringEncryption(String key, String value) {
        // Empty values are refused up front, since encryption would turn them into null.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value) || mCache == null)
            return;
        mCache.saveEncryption(encryption(key), encryption(value));
    }
}
