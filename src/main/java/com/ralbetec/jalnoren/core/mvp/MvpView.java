package com.ralbetec.jalnoren.core.mvp;

import com.ralbetec.jalnoren.core.network.ApiException;

/**
 * 视图层：presenter通过getView()调用的公共状态
 */
public interface MvpView {

    void showLoading();

    void hideLoading();

    void showError2();

    void handleNetworkError(ApiException e);
}
