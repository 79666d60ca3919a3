/*
 * Builds OkHttp requests from two optional parameter sets merged into one map. GET sends them as
 * query parameters and POST sends them as a JSON object body. Both paths pass the URL through
 * RequestProxy.fixUrl first.
 */
package com.cytenia.base.common.net.request;

import com.alibaba.fastjson.JSON;
import com.cytenia.base.common.net.RequestProxy;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * GET 参数放在 query 中，POST 参数以 JSON 放在 body 中
 */
public class CommonRequest {

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * Later puts win, so a key present in both sets takes extraParams' value. For example, {a:1}
     * merged with {a:2, b:3} gives {a:2, b:3}. Either set may be null.
     */
    private static Map<String, Object> merge(RequestParams params, RequestParams extraParams) {
        Map<String, Object> all = new HashMap<>();
        if (params != null) {
            all.putAll(params.getParams());
        }
        if (extraParams != null) {
            all.putAll(extraParams.getParams());
        }
        return all;
    }

    public static Request createGetRequest(String url, RequestParams params, RequestParams extraParams) {
        HttpUrl.Builder builder = HttpUrl.get(RequestProxy.fixUrl(url)).newBuilder();
        for (Map.Entry<String, Object> entry : merge(params, extraParams).entrySet()) {
            // String.valueOf turns a null value into the text "null" instead of dropping the
            // parameter.
            builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return new Request.Builder().url(builder.build()).get().build();
    }

    public static Request createPostRequest(String url, RequestParams params, RequestParams extraParams) {
        RequestBody body = RequestBody.create(JSON_TYPE, JSON.toJSONString(merge(params, extraParams)));
        return new Request.Builder().url(RequestProxy.fixUrl(url)).post(body).build();
    }
}
