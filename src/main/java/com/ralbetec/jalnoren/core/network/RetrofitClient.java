/*
 * Process-wide holder of Retrofit settings that builds the Retrofit instance lazily on the first
 * create and then reuses it. Every setting method except addHeaders drops the built instance, so
 * the next create rebuilds it with the new settings. Services created earlier keep the old
 * instance. Headers do not trigger a rebuild, because the header interceptor holds this same map
 * and reads it on every request. setBaseUrl must be called before the first create.
 */
package com.ralbetec.jalnoren.core.network;

import com.ralbetec.jalnoren.core.AppContext;
import com.ralbetec.jalnoren.core.network.cache.policy.CachePolicy;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.Schedulers;
import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 全局Retrofit客户端：先配置（拦截器、转换器、缓存、超时、公共头域、基础url），再create接口。
 * 每个请求带公共头域，并按 "dynamic-header:&lt;类全名&gt;" 换上动态头域
 */
public class RetrofitClient {

    private static volatile RetrofitClient instance;

    private final List<Interceptor> interceptors = new ArrayList<>();
    private final List<Converter.Factory> converterFactories = new ArrayList<>();
    /**
     * LinkedHashMap keeps insertion order, and putAll overwrites a header already present under
     * the same name.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();
    private CachePolicy cachePolicy = CachePolicy.DEFAULT;
    /**
     * 0 by default, which means no HTTP disk cache until a positive size in bytes is set.
     */
    private int cacheSize;
    /**
     * In seconds, used for connect, read and write alike.
     */
    private long timeout = 60L;
    private String baseUrl;
    private boolean debug;
    private Retrofit retrofit;

    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    public synchronized RetrofitClient addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
        retrofit = null;
        return this;
    }

    public synchronized RetrofitClient addConverterFactory(Converter.Factory factory) {
        converterFactories.add(factory);
        retrofit = null;
        return this;
    }

    /**
     * DEFAULT：遵循HTTP缓存协议，缓存大小见setCacheSize
     */
    public synchronized RetrofitClient setCachePolicy(CachePolicy cachePolicy) {
        this.cachePolicy = cachePolicy;
        retrofit = null;
        return this;
    }

    public synchronized RetrofitClient setCacheSize(int cacheSize) {
        this.cacheSize = cacheSize;
        retrofit = null;
        return this;
    }

    /**
     * @param timeout 连接、读、写超时，秒
     */
    public synchronized RetrofitClient setTimeout(long timeout) {
        this.timeout = timeout;
        retrofit = null;
        return this;
    }

    public synchronized RetrofitClient addHeaders(Map<String, String> headers) {
        this.headers.putAll(headers);
        // No rebuild is needed, since the live header interceptor shares this map.
        return this;
    }

    public synchronized RetrofitClient setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        retrofit = null;
        return this;
    }

    /**
     * 调试时create即校验接口的全部方法
     */
    public synchronized RetrofitClient setDebug(boolean debug) {
        this.debug = debug;
        retrofit = null;
        return this;
    }

    /**
     * Synchronized with the setters, so a build never sees a change that is only half applied.
     */
    public synchronized <T> T create(Class<T> service) {
        if (retrofit == null) {
            retrofit = build();
        }
        return retrofit.create(service);
    }

    private Retrofit build() {
        // The header interceptor is added first, so custom interceptors see the common and dynamic
        // headers already in place.
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor(headers));
        for (Interceptor interceptor : interceptors) {
            client.addInterceptor(interceptor);
        }
        // The disk cache applies only under DEFAULT with a positive size; under FIRSTREMOTE the
        // client is built without it.
        if (cachePolicy == CachePolicy.DEFAULT && cacheSize > 0) {
            client.cache(new Cache(new File(AppContext.getContext().getCacheDir(), "http"), cacheSize));
        }
        // The call adapter subscribes calls on an io thread, and converter factories are consulted
        // in the order they were added.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .validateEagerly(debug);
        for (Converter.Factory factory : converterFactories) {
            builder.addConverterFactory(factory);
        }
        return builder.build();
    }
}
