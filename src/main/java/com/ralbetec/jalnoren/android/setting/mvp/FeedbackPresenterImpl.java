/*
 * Sends feedback as a form POST and routes the outcome to the attached view: the server message on
 * success, the exception message on failure. The Retrofit API is created once for each presenter,
 * when the presenter is constructed.
 */
package com.ralbetec.jalnoren.android.setting.mvp;

import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.core.network.ApiException;
import com.ralbetec.jalnoren.core.network.BaseResponse;
import com.ralbetec.jalnoren.core.network.ResponseCallback;
import com.ralbetec.jalnoren.core.network.RetrofitClient;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 意见反馈：提交反馈内容和联系方式
 */
public class FeedbackPresenterImpl extends BasePresenter<FeedbackContract.FeedbackView>
        implements FeedbackContract.FeedbackPresenter {

    private FeedbackApi api = RetrofitClient.getInstance().create(FeedbackApi.class);

    @Override
    public void submitFeedback(String content, String contact, int type) {
        request(api.submitFeedback(content, contact, type), new ResponseCallback<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                // The view may have detached before the response arrives, so each callback checks
                // for it before use.
                if (getView() != null) {
                    getView().showSuccess(response.message);
                }
            }

            @Override
            public void onError(ApiException e) {
                if (getView() != null) {
                    getView().showFailure(e.message);
                }
            }
        });
    }

    public interface FeedbackApi {

        /**
         * Sends content, contact and type as form fields; the Headers entry supplies a
         * dynamic-header value that names a class.
         */
        @FormUrlEncoded
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.main.AesHeader")
        @POST("Index/Feedback")
        Observable<BaseResponse<Object>> submitFeedback(@Field("content") String content, @Field("contact") String contact,
                                                        @Field("type") int type);
    }
}
