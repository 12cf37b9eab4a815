/*
 * Loads the column list for the view through ColumnApi. The request goes through
 * BasePresenter.request with a remote-first cache policy. The result goes to showColumns, and
 * errors go to handleNetworkError.
 */
package com.ralbetec.jalnoren.android.recommend.column;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.core.network.ApiException;
import com.ralbetec.jalnoren.core.network.BaseResponse;
import com.ralbetec.jalnoren.core.network.NetworkCache;
import com.ralbetec.jalnoren.core.network.ResponseCallback;
import com.ralbetec.jalnoren.core.network.cache.policy.CachePolicy;

import java.util.List;

public class ColumnPresenter extends BasePresenter<ColumnContract.ColumnListView<List<ColumnBean>>> implements ColumnContract.ColumnListPresenter<List<ColumnBean>> {
    private ColumnApi api;

    public ColumnPresenter() {
        this.api = new ColumnApi();
    }
    @Override
    public void loadColumns(final boolean isShow) {
        if (isShow) {
            getView().showLoading();
        }
        // The cache key lives on the shared NetworkCache singleton, so it must be set right before
        // request picks it up; another request setting its own key in between would change it.
        NetworkCache.getInstance().setCacheKey("Index/GetColumnList");
        // Platform type is always 2 for this presenter.
        request(api.fetchColumns(2), new ResponseCallback<List<ColumnBean>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BaseResponse<List<ColumnBean>> response) {
                if (isShow) {
                    getView().hideLoading();
                }
                getView().showColumns(response.data);
            }

            @Override
            public void onError(ApiException e) {
                if (isShow) {
                    getView().showErrorState();
                }
                getView().handleNetworkError(e);
            }
        }, CachePolicy.FIRSTREMOTE, new TypeToken<BaseResponse<List<ColumnBean>>>() {
        }.getType());
    }

}
