/*
 * Logs each request before it is sent, and afterwards its response code and elapsed time or its
 * failure message, under the tag "http".
 */
package com.ralbetec.jalnoren.android.main.network;

import com.ralbetec.jalnoren.core.util.LogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 记录每个请求及其应答码、耗时
 */
public class RequestInterceptor implements Interceptor {

    private static final String TAG = "http";

    public static RequestInterceptor create() {
        return new RequestInterceptor();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The elapsed time covers everything after this interceptor in the chain, including the
        // network round trip.
        long start = System.currentTimeMillis();
        LogUtils.debug(TAG, "--> " + request.method() + " " + request.url());
        try {
            Response response = chain.proceed(request);
            LogUtils.debug(TAG, "<-- " + response.code() + " " + request.url() + " (" + (System.currentTimeMillis() - start) + "ms)");
            return response;
        } catch (IOException e) {
            LogUtils.debug(TAG, "<-- failed " + request.url() + ": " + e.getMessage());
            // Rethrown, so the caller sees the same failure; exceptions other than IOException
            // pass through without a log line.
            throw e;
        }
    }
}
