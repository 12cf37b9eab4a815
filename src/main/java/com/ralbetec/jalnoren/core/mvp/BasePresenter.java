/*
 * Presenter base that holds a view reference and runs requests on an io thread, with callbacks on
 * the main thread. Each subscription is collected in one CompositeDisposable. detachView nulls the
 * view and disposes everything still running, so no callback reaches a view that is gone.
 */
package com.ralbetec.jalnoren.core.mvp;

import com.ralbetec.jalnoren.core.network.BaseResponse;
import com.ralbetec.jalnoren.core.network.NetworkCache;
import com.ralbetec.jalnoren.core.network.ResponseCallback;
import com.ralbetec.jalnoren.core.network.cache.policy.CachePolicy;

import java.lang.reflect.Type;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter基类：持有视图，发起请求（io线程请求，主线程回调），解绑视图时取消未完成的请求
 */
public abstract class BasePresenter<V extends MvpView> implements MvpPresenter<V> {

    private V view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
        // clear disposes pending requests but leaves the container usable, so the presenter can be
        // attached again and make new requests.
        disposables.clear();
    }

    /**
     * Null before attachView and after detachView.
     */
    public V getView() {
        return view;
    }

    protected <T> void request(Observable<BaseResponse<T>> observable, ResponseCallback<T> callback) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        // Registering the subscription here lets detachView cancel this request.
                        disposables.add(disposable);
                    }
                })
                .subscribe(callback);
    }

    /**
     * 带缓存策略的请求，缓存key取自NetworkCache.setCacheKey，type为BaseResponse的完整类型
     */
    protected <T> void request(Observable<BaseResponse<T>> observable, ResponseCallback<T> callback,
                               CachePolicy cachePolicy, Type type) {
        // The key must be set through NetworkCache.setCacheKey before this call, because apply
        // reads it at this moment.
        request(NetworkCache.getInstance().apply(observable, cachePolicy, type), callback);
    }
}
