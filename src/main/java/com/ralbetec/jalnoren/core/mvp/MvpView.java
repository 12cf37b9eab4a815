/*
 * View callbacks implemented by BaseMvpActivity and BaseFragment, where hideLoading switches the
 * state layer to content.
 */
package com.ralbetec.jalnoren.core.mvp;

import com.ralbetec.jalnoren.core.network.ApiException;

/**
 * 视图层：presenter通过getView()调用的公共状态
 */
public interface MvpView {

    void showLoading();

    void hideLoading();

    void showErrorState();

    void handleNetworkError(ApiException e);
}
