/*
 * Observer base that ignores the Disposable, so it cannot cancel; subclasses implement onNext,
 * onError and onComplete.
 */
package com.ralbetec.jalnoren.core.network;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 不关心订阅的Observer
 */
public abstract class ResponseObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }
}
