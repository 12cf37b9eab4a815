/*
 * Runs the update check for the activity. downloadApk sends the POST through BasePresenter's
 * request helper. An ApiException goes to showErrorState, and on success the response data goes to
 * showUpdate.
 */
package com.ralbetec.jalnoren.android.main.softupdate;

import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.core.network.ApiException;
import com.ralbetec.jalnoren.core.network.BaseResponse;
import com.ralbetec.jalnoren.core.network.ResponseCallback;

public class SoftUpdatePresenterImpl extends BasePresenter<SoftUpdateContract.SoftUpdateView>
        implements SoftUpdateContract.SoftUpdatePresenter {
    private SoftUpdateApi api = new SoftUpdateApi();

    @Override
    public void downloadApk(String url) {
        request(api.checkUpdate(url), new ResponseCallback<SoftUpdateBean>() {
            @Override
            public void onError(ApiException e) {
                getView().showErrorState();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(BaseResponse<SoftUpdateBean> baseResponse) {
                getView().showUpdate(baseResponse.data);
            }
        });
    }
}
