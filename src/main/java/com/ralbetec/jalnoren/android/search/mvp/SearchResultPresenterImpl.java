/*
 * Presenter that runs a search through SearchResultModel and forwards the result to the attached
 * SearchResultView. BasePresenter.request drives the subscription. Success delivers the response
 * data, and any ApiException becomes showError with no detail.
 */
package com.ralbetec.jalnoren.android.search.mvp;

import com.ralbetec.jalnoren.android.search.bean.SearchResultBean;
import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.core.network.ApiException;
import com.ralbetec.jalnoren.core.network.BaseResponse;
import com.ralbetec.jalnoren.core.network.ResponseCallback;

/**
 * Description: 搜索结果Presenter实现类
 */
public class SearchResultPresenterImpl extends BasePresenter<SearchResultContract.SearchResultView> implements SearchResultContract.SearchResultPresenter {

    private SearchResultModel model;

    public SearchResultPresenterImpl() {
        // Each presenter owns its own model and API proxy.
        model = new SearchResultModel();
    }

    @Override
    public void search(String name, int platformType) {
        // Each call starts a separate request. Overlapping searches each call back the view when
        // they finish.
        request(model.search(name, platformType), new ResponseCallback<SearchResultBean>() {

            @Override
            public void onStart() { }

            @Override
            public void onSuccess(BaseResponse<SearchResultBean> response) {
                // Passes response.data as it is, so the view must cope with a null payload.
                getView().showResults(response.data);
            }

            @Override
            public void onError(ApiException e) {
                // The exception is dropped, so the view only learns that the search failed.
                getView().showError();
            }
        });
    }
}
