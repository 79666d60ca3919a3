/*
 * Reads a JSON file from the app's assets at init and serves its raw text and a few top-level
 * string fields. If the file cannot be read, the config stays an empty object and getConfigJson
 * returns null.
 */
package com.cytenia.base;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cytenia.base.common.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * SDK 配置，读取 assets 中的 cytenia_sdk_config.json
 */
public class SdkConfig {

    private static final String TAG = "com.cytenia.base.c0";

    private static final String CONFIG_FILE = "cytenia_sdk_config.json";

    private static String configJson;

    /**
     * Starts as an empty object, so getters called before init return null instead of throwing.
     */
    private static JSONObject config = new JSONObject();

    public static void init(Context context) {
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Copies in 4 KB chunks until read returns -1 at the end of the stream, so the whole
            // file is read before it is decoded as UTF-8.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            configJson = out.toString("UTF-8");
            config = JSON.parseObject(configJson);
        } catch (IOException e) {
            LogUtils.e(TAG, "read " + CONFIG_FILE + " error: " + e.getMessage());
        }
    }

    public static String getConfigJson() {
        return configJson;
    }

    public static String getAppkey() {
        return config.getString("appKey");
    }

    public static String getIAPParams() {
        return config.getString("iapParams");
    }

    public static String getIAAParams() {
        return config.getString("iaaParams");
    }
}
