/*
 * Two separate server calls through RequestProxy: reportFeedback posts a user feedback form with
 * app and device ids, and checkTestDevice asks whether this Google ad id belongs to a test device
 * and switches ZeusOSSDK debug mode accordingly. checkTestDevice runs from AdjustManager once the
 * ad id is read, and caches the answer in ZeusCache so later launches skip the request.
 */
package com.cytenia.base;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cytenia.base.api.FeedbackCategory;
import com.cytenia.base.common.cache.ZeusCache;
import com.cytenia.base.common.net.RequestCallback;
import com.cytenia.base.common.net.RequestProxy;
import com.cytenia.base.common.net.request.RequestParams;
import com.cytenia.base.common.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class DeviceTestHelper {
    
    private static final String TAG = "com.cytenia.base.a0";

    /**
     * Empty name and email are sent as empty strings; category must be non-null since getValue is
     * called on it. The ad ids are whatever AdjustManager holds now, so gpsAdid may be null if the
     * Google id has not arrived yet.
     */
    public static void reportFeedback(String name, String email, FeedbackCategory category, String content) {
        Map<String, Object> data = new HashMap<>();
        data.put("appKey", ZeusOSSDK.getInstance().getAppkey());
        data.put("os", "android");
        data.put("name", TextUtils.isEmpty(name) ? "" : name);
        data.put("email", TextUtils.isEmpty(email) ? "" : email);
        data.put("category", category.getValue());
        data.put("phone", "");
        data.put("title", "");
        data.put("content", content);
        data.put("time", "");
        data.put("gpsAdid", ZeusOSSDK.getInstance().getGoogleAdid());
        data.put("adjustAdid", ZeusOSSDK.getInstance().getAdjustAdid());
        data.put("idfa", "");
        data.put("idfv", "");
        data.put("appVersion", ZeusOSSDK.getInstance().getAppVersionName());

        RequestParams params = new RequestParams(data);

        // The response is only logged; callers get no success or failure signal.
        RequestProxy.sendPostRequest("/api/client/v1/gamefeedback/feedback", params, new RequestCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d(TAG, "reportFeedback success : " + response);
            }

            @Override
            public void onFailure(int code, String error) {
                LogUtils.d(TAG, "reportFeedback error code = " + code + "; error: " + error);
            }
        });
    }

    public static void checkTestDevice(String googleAdid) {
        LogUtils.i(TAG, "checkTestDevice :" + googleAdid);

        // While debug mode is on, no check is made at all.
        if (ZeusOSSDK.getInstance().isDebugMode()) {
            return;
        }

        String testDeviceFlag = ZeusCache.getInstance().getString("cytenia_testdevice_flag");
        // Any cached value ends the check: "true" turns debug mode on, any other value leaves it
        // alone, so a cached answer is never asked for again.
        if (!TextUtils.isEmpty(testDeviceFlag)) {
            if (testDeviceFlag.equals("true")) {
                ZeusOSSDK.getInstance().setDebugMode(true);
            }
            return;
        }

        if (TextUtils.isEmpty(googleAdid)) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("type", "android");
        map.put("gps_adid", googleAdid);
        RequestParams params = new RequestParams(map);
        RequestProxy.sendGetRequest("/api/client/v1/dataconfig/testdevice/verify", params, new RequestCallback() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    if (jsonObject != null) {
                        boolean isTestDevice = jsonObject.getBoolean("testDevice");
                        ZeusOSSDK.getInstance().setDebugMode(isTestDevice);

                        // Both answers get cached, since testDeviceFlag is always empty on this
                        // path. Example: {"testDevice":true} turns debug mode on and stores
                        // "true", so the next launch enables it from the cache without a request.
                        if (isTestDevice) {
                            ZeusCache.getInstance().saveString("cytenia_testdevice_flag", String.valueOf(true));
                        } else {
                            if (TextUtils.isEmpty(testDeviceFlag)) {
                                ZeusCache.getInstance().saveString("cytenia_testdevice_flag", String.valueOf(false));
                            }
                        }
                    }
                    LogUtils.i(TAG, "checkTestDevice success: " + response);
                }
            }

            @Override
            public void onFailure(int code, String error) {
                LogUtils.i(TAG, "checkTestDevice code = " + code + "; error: " + error);
            }
        });
    }
}
