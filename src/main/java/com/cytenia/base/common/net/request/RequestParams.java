/*
 * Copies the given map, which may be null, into its own HashMap; getParams exposes that internal
 * map directly.
 */
package com.cytenia.base.common.net.request;

import java.util.HashMap;
import java.util.Map;

public class RequestParams {

    private final Map<String, Object> params = new HashMap<>();

    public RequestParams(Map<String, Object> params) {
        if (params != null) {
            this.params.putAll(params);
        }
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
