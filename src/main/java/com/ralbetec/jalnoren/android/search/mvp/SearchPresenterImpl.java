/*
 * Presenter that asks SearchModel for hot words and routes the outcome to the attached SearchView.
 * It runs the Observable through BasePresenter.request with a callback. Success hands over the
 * response data, and any ApiException becomes a plain showError.
 */
package com.ralbetec.jalnoren.android.search.mvp;

import com.ralbetec.jalnoren.android.search.bean.SearchBean;
import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.core.network.ApiException;
import com.ralbetec.jalnoren.core.network.BaseResponse;
import com.ralbetec.jalnoren.core.network.ResponseCallback;

/**
 * Description: Presenter实现类
 */
public class SearchPresenterImpl extends BasePresenter<SearchContract.SearchView> implements SearchContract.SearchPresenter {

    private SearchModel model;

    public SearchPresenterImpl() {
        // Each presenter owns its own model and API proxy.
        model = new SearchModel();
    }

    @Override
    public void loadHotWords() {
        // BasePresenter.request subscribes to the Observable and reports through the callback.
        request(model.getSearchWords(), new ResponseCallback<SearchBean>() {

            @Override
            public void onStart() { }

            @Override
            public void onSuccess(BaseResponse<SearchBean> response) {
                // Passes response.data as it is, so the view must cope with a null payload.
                getView().showHotWords(response.data);
            }

            @Override
            public void onError(ApiException e) {
                // The exception is discarded, so the view cannot tell which error occurred.
                getView().showError();
            }
        });
    }

}
