/*
 * OkHttp interceptor that writes the shared header map onto each request. If the request carries a
 * dynamic-header marker, it removes the marker and instantiates the named class to add computed
 * headers before passing the request on.
 */
package com.ralbetec.jalnoren.core.network;

import com.ralbetec.jalnoren.core.network.header.DynamicHeader;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 给每个请求加公共头域，并把 "dynamic-header:&lt;类全名&gt;" 标记换成该类本次算出的头域
 */
class HeaderInterceptor implements Interceptor {

    static final String DYNAMIC_HEADER = "dynamic-header";

    private final Map<String, String> headers;

    /**
     * Keeps the caller's own map, so entries added to it later appear on the requests that follow.
     */
    HeaderInterceptor(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // header() replaces any header of the same name that the request already had.
            builder.header(header.getKey(), header.getValue());
        }
        String className = request.header(DYNAMIC_HEADER);
        if (className != null) {
            builder.removeHeader(DYNAMIC_HEADER);
            try {
                // Needs a public no-argument constructor, and a new instance is made for every
                // request.
                DynamicHeader dynamicHeader = (DynamicHeader) Class.forName(className).newInstance();
                for (Map.Entry<String, String> header : dynamicHeader.getHeaders().entrySet()) {
                    // Applied after the common headers, so a dynamic header overrides a common one
                    // of the same name.
                    builder.header(header.getKey(), header.getValue());
                }
            } catch (Exception e) {
                // Wrapping in IOException sends any failure down the call's normal error path.
                throw new IOException("dynamic header " + className + " failed", e);
            }
        }
        return chain.proceed(builder.build());
    }
}
