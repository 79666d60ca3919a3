/*
 * Adapts OkHttp's asynchronous Callback to the SDK's RequestCallback. It reads the response body
 * on OkHttp's callback thread, then hands parsing and delivery to ZeusOSSDK's runOnMainThread. A
 * response counts as success only when its JSON "code" field equals 1. Every other outcome becomes
 * onFailure with a numeric code.
 */
package com.cytenia.base;

import android.text.TextUtils;

import com.cytenia.base.common.net.RequestCallback;
import com.cytenia.base.common.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class ResponseCallback implements Callback {
    private static final String TAG = "com.cytenia.base.i";
    private RequestCallback callback;
    protected final String cookieHeader = "Set-Cookie";


    public ResponseCallback(RequestCallback callback) {
        this.callback = callback;
    }

    /**
     * Failure codes: 10004 for an empty or null body, 10002 when the body is not a JSON object,
     * otherwise the server's own code and msg. A missing "code" reads as 0, which also counts as
     * failure. On success, optString passes "data" as text, or "" when the field is absent.
     */
    private void handleResponse(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            callback.onFailure(10004, "empty response");
            return;
        }

        int code;
        String msg;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonStr);
            code = jsonObject.optInt("code");
            msg = jsonObject.optString("msg");

            if (code == 1) {
                callback.onSuccess(jsonObject.optString("data"));
            } else {
                callback.onFailure(code, msg);
            }
        } catch (Exception e) {
            callback.onFailure(10002, "json error");
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A transport failure, such as no connection or a timeout, reaches the caller as code
        // 10001.
        ZeusOSSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                e.printStackTrace();
                LogUtils.e(TAG, "okhttp ioexception:" + e.getMessage());

                callback.onFailure(10001, "network error");
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        LogUtils.d(TAG, "okhttp onResponse = " + response.toString());
        // The body is read here, off the handoff, because string() does blocking I/O and can be
        // read only once; the final copy is what the Runnable parses.
        final String body = response.body().string();
        LogUtils.d(TAG, "okhttp onResponse = " + body);
        ZeusOSSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                handleResponse(body);
            }
        });
    }
}
