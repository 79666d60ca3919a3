/*
 * Shares one OkHttpClient for asynchronous requests, built once in the static initializer. Every
 * request gets a User-Agent header of ZeusOSSDK, 30-second connect, read and write timeouts, and
 * redirect following. Hostname checks are handed to the platform's default HttpsURLConnection
 * verifier. request enqueues the call with the caller's callback wrapped in ResponseCallback and
 * returns the Call so the caller can cancel it.
 */
package com.cytenia.base;

import com.cytenia.base.common.net.RequestCallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpClient {
    private static OkHttpClient client;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.hostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession sslSession) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
            }
        });

        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // addHeader appends rather than replaces, so a User-Agent the caller already set
                // is kept alongside this one.
                Request request = chain.request().newBuilder()
                        .addHeader("User-Agent", "ZeusOSSDK")
                        .build();
                return chain.proceed(request);
            }
        });

        int connTimeOut = 30;
        int readTimeOut = 30;
        int writeTimeOut = 30;
        builder.connectTimeout(connTimeOut, TimeUnit.SECONDS);
        builder.readTimeout(readTimeOut, TimeUnit.SECONDS);
        builder.writeTimeout(writeTimeOut, TimeUnit.SECONDS);
        builder.followRedirects(true);

        client = builder.build();
    }

    /**
     * Returns at once without waiting; the outcome is delivered later through ResponseCallback on
     * OkHttp's dispatcher.
     */
    public static Call request(Request request, RequestCallback callback) {
        Call call = client.newCall(request);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }
}
