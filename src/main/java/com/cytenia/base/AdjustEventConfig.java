/*
 * Holds the Adjust app token and a map from event names to Adjust event tokens, both parsed from
 * the JSON text that SdkConfig supplies. init must run first; until then the lookups return null
 * or false.
 */
package com.cytenia.base;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class AdjustEventConfig {
    private static String adjustAppToken;
    private static Map<String, String> eventTokens;

    public static String getAppToken() {
        return adjustAppToken;
    }

    public static String getEventToken(String eventName) {
        if (eventTokens != null) {
            return eventTokens.get(eventName);
        }

        return null;
    }

    public static void init() {
        // A fresh map on each call drops old event tokens, but when the config text is empty the
        // app token from an earlier parse is kept.
        eventTokens = new HashMap<>();

        String eventConfig = SdkConfig.getConfigJson();
        if (!TextUtils.isEmpty(eventConfig)) {
            parseConfig(eventConfig);
        }
    }

    public static boolean hasEvent(String eventName) {
        if (eventTokens != null) {
            return eventTokens.containsKey(eventName);
        }

        return false;
    }

    private static void parseConfig(String eventConfig) {
        JSONObject jsonObject = JSON.parseObject(eventConfig);
        adjustAppToken = jsonObject.getString("adjustAppToken");
        JSONArray array = jsonObject.getJSONArray("events");
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); ++i) {
                JSONObject childJsonObject = array.getJSONObject(i);
                // A repeated eventName overwrites the earlier entry, so the last one in the array
                // wins.
                eventTokens.put(childJsonObject.getString("eventName"), childJsonObject.getString("adjustToken"));
            }
        }
    }
}
