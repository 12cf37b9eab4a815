/*
 * Fails each request at once with an IOException when no network is available, before any
 * connection is tried; otherwise the request passes on unchanged.
 */
package com.ralbetec.jalnoren.android.main.network;

import com.ralbetec.jalnoren.core.AppContext;
import com.ralbetec.jalnoren.core.util.NetworkUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 无网络时请求立即失败，不等超时
 */
public class NetworkInterceptor implements Interceptor {

    public static NetworkInterceptor create() {
        return new NetworkInterceptor();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            throw new IOException("网络不可用");
        }
        return chain.proceed(chain.request());
    }
}
