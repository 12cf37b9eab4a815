/*
 * Observer that routes each reply to onSuccess or onError by its code and turns every stream error
 * into an ApiException.
 */
package com.ralbetec.jalnoren.core.network;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * 请求回调：code为成功码时onSuccess，否则（含网络异常）onError
 */
public abstract class ResponseCallback<T> implements Observer<BaseResponse<T>> {

    public void onStart() {
    }

    public abstract void onSuccess(BaseResponse<T> response);

    public abstract void onError(ApiException e);

    @Override
    public void onSubscribe(Disposable d) {
        // The disposable is not kept here; BasePresenter collects it.
        onStart();
    }

    @Override
    public void onNext(BaseResponse<T> response) {
        if (response.isSuccess()) {
            onSuccess(response);
        } else {
            onError(new ApiException(response.code, response.message));
        }
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ApiException) {
            onError((ApiException) e);
        } else if (e instanceof HttpException) {
            // HTTP failures keep their status code, for example 404.
            onError(new ApiException(((HttpException) e).code(), e.getMessage()));
        } else {
            // Any other error gets code -1, and a null message becomes the text "null".
            onError(new ApiException(-1, String.valueOf(e.getMessage())));
        }
    }

    @Override
    public void onComplete() {
    }
}
