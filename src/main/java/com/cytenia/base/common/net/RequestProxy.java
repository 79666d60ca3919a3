/*
 * Thin static helpers that build GET or POST requests with CommonRequest and hand them, together
 * with the caller's callback, to HttpClient; the three-argument forms pass null as the extra
 * parameter set.
 */
package com.cytenia.base.common.net;

import android.text.TextUtils;

import com.cytenia.base.HttpClient;
import com.cytenia.base.common.net.request.CommonRequest;
import com.cytenia.base.common.net.request.RequestParams;

public class RequestProxy {
    /**
     * Prepends the host from the cytenia.server.host system property, or the built-in default, to
     * a relative path; empty input gives an empty string.
     */
    public static String fixUrl(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("http"))
            return "";
        return System.getProperty("cytenia.server.host", "https://os.platform.example") + url;
    }

    public static void sendGetRequest(String url, RequestParams params, RequestCallback callback) {
        sendGetRequest(url, params, null, callback);
    }

    public static void sendGetRequest(String url, RequestParams headParams, RequestParams extraQueryParams, RequestCallback callback) {
        HttpClient.request(CommonRequest.createGetRequest(url, headParams, extraQueryParams), callback);
    }

    public static void sendPostRequest(String url, RequestParams params, RequestCallback callback) {
        sendPostRequest(url, params, null, callback);
    }

    public static void sendPostRequest(String url, RequestParams headParams, RequestParams extraBodyParams, RequestCallback callback) {
        HttpClient.request(CommonRequest.createPostRequest(url, headParams, extraBodyParams), callback);
    }
}
