/*
 * Contract for a string key-value store with separate plain and encrypted get, save and clear
 * paths, plus init and destroy.
 */
package com.cytenia.base.common.cache;

import android.content.Context;

public interface ICache {
    void clear(String key);

    void clearEncryption(String key);

    void destroy();

    String get(String key);

    String getEncryption(String key);

    void init(Context context);

    void save(String key, String value);

    void saveEncryption(String key, String value);
}
