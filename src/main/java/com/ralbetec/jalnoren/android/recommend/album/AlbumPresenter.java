/*
 * Loads one page of albums for the view. It sets a cache key per column and page, sends the
 * request through BasePresenter.request with a remote-first cache policy, and routes the result to
 * showAlbums or the error to handleNetworkError. When showProgress is true it shows and hides the
 * loading view and waits 200 ms before requesting.
 */
package com.ralbetec.jalnoren.android.recommend.album;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.core.network.ApiException;
import com.ralbetec.jalnoren.core.network.BaseResponse;
import com.ralbetec.jalnoren.core.network.NetworkCache;
import com.ralbetec.jalnoren.core.network.ResponseCallback;
import com.ralbetec.jalnoren.core.network.cache.policy.CachePolicy;
import com.ralbetec.jalnoren.core.util.LogUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class AlbumPresenter extends BasePresenter<AlbumContract.View<List<AlbumBean>>>
        implements AlbumContract.Presenter<List<AlbumBean>> {

    private AlbumModel model;

    public AlbumPresenter() {
        model = new AlbumModel();
    }

    @Override
    public void loadAlbums(int columnID, int pageIndex, int pageSize, final boolean showProgress) {
        if(showProgress)
            getView().showLoading();


        // Each column and page gets its own key: column 5, page 2 gives Index/GetColumnDetail/5/2.
        String cacheKey = "Index/GetColumnDetail/"+columnID+"/"+pageIndex;
        NetworkCache.getInstance().setCacheKey(cacheKey);

        //显示加载时延迟200毫秒再请求
        request(model.fetchAlbums(columnID, 2, pageIndex, pageSize).delay(showProgress?200:0, TimeUnit.MILLISECONDS), new ResponseCallback<List<AlbumBean>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(BaseResponse<List<AlbumBean>> baseResponse) {
                LogUtils.log("zzzz","^^^^^^^^^^^baseResponse: "+baseResponse);
                if(showProgress) {
                    getView().hideLoading();
                }
                // data may be null, and showAlbums then treats the result as a short page and
                // stops paging.
                getView().showAlbums(baseResponse.data);
            }

            @Override
            public void onError(ApiException apiException) {
                // The view's error handler runs first, clearing its loading flags before the error
                // state is shown.
                getView().handleNetworkError(apiException);
                if(showProgress) {
                    getView().showErrorState();
                }
            }
        }, CachePolicy.FIRSTREMOTE, new TypeToken<BaseResponse<List<AlbumBean>>>(){}.getType());
    }
}
