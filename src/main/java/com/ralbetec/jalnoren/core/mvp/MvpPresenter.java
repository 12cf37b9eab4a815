/*
 * Attach and detach contract that BaseMvpActivity and BaseFragment call at the start and end of
 * their lifecycle.
 */
package com.ralbetec.jalnoren.core.mvp;

public interface MvpPresenter<V extends MvpView> {

    void attachView(V view);

    void detachView();
}
