/*
 * Network result: the response text on success, or a code and an error message.
 */
package com.cytenia.base.common.net;

public interface RequestCallback {
    void onSuccess(String response);

    void onFailure(int code, String error);
}
