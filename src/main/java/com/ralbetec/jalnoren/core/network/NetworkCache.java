/*
 * Singleton that wraps a request Observable with a fallback cache. A caller sets a key first, and
 * apply then captures it. Under FIRSTREMOTE each successful reply is stored as JSON under that
 * key, and any error is replaced by the stored reply when one exists. The key is shared state on
 * the single instance, so setCacheKey and apply must run as a pair.
 */
package com.ralbetec.jalnoren.core.network;

import com.google.gson.Gson;
import com.ralbetec.jalnoren.core.AppContext;
import com.ralbetec.jalnoren.core.network.cache.policy.CachePolicy;
import com.ralbetec.jalnoren.core.util.KeyValueStore;

import java.lang.reflect.Type;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * 请求结果缓存：调用方在发起请求前设置缓存key，FIRSTREMOTE请求成功的结果按key保存，
 * 网络不可达时回放该key下最近一次成功的结果
 */
public class NetworkCache {

    private static volatile NetworkCache instance;

    private final Gson gson = new Gson();
    private KeyValueStore store;
    private String cacheKey;

    public static NetworkCache getInstance() {
        if (instance == null) {
            synchronized (NetworkCache.class) {
                if (instance == null) {
                    instance = new NetworkCache();
                }
            }
        }
        return instance;
    }

    /**
     * 设置下一个请求的缓存key
     */
    public NetworkCache setCacheKey(String key) {
        cacheKey = key;
        return this;
    }

    /**
     * 按缓存策略包装请求，type为缓存内容（BaseResponse）的完整类型
     */
    public <T> Observable<BaseResponse<T>> apply(Observable<BaseResponse<T>> source, CachePolicy policy, final Type type) {
        // Captured now, so a later setCacheKey does not change this request; the field is not
        // cleared, so the key stays for following calls.
        final String key = cacheKey;
        // With DEFAULT, or with no key, the source is returned untouched.
        if (policy != CachePolicy.FIRSTREMOTE || key == null) {
            return source;
        }
        return source.doOnNext(new Consumer<BaseResponse<T>>() {
            @Override
            public void accept(BaseResponse<T> response) {
                // Only replies with the success code are saved, so an error reply never overwrites
                // a good one.
                if (response.isSuccess()) {
                    store().put(key, gson.toJson(response, type));
                }
            }
        }).onErrorResumeNext(new Function<Throwable, ObservableSource<BaseResponse<T>>>() {
            @Override
            public ObservableSource<BaseResponse<T>> apply(Throwable throwable) {
                // Example: a FIRSTREMOTE request under key "home" once succeeded and now fails
                // with any error. The stored JSON is parsed with type and emitted, and it reaches
                // the callback as a success. With no stored entry, the original error goes on.
                String json = store().get(key, (String) null);
                if (json == null) {
                    return Observable.error(throwable);
                }
                BaseResponse<T> cached = gson.fromJson(json, type);
                return Observable.just(cached);
            }
        });
    }

    /**
     * Created lazily on first use, under the lock, so only one store is made.
     */
    private synchronized KeyValueStore store() {
        if (store == null) {
            store = new KeyValueStore(AppContext.getContext(), "network_cache");
        }
        return store;
    }
}
