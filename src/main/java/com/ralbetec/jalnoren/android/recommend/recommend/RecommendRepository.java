/*
 * Builds a Retrofit service from the RetrofitClient instance once in the constructor.
 * loadRecommendPage sends the platform type as a form field in a POST to Index/GetRecommendPage.
 * It returns the Observable without subscribing, so the request runs only when the caller
 * subscribes.
 */
package com.ralbetec.jalnoren.android.recommend.recommend;

import io.reactivex.Observable;

import com.ralbetec.jalnoren.core.network.BaseResponse;
import com.ralbetec.jalnoren.core.network.RetrofitClient;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class RecommendRepository {
    private RecommendApi api;

    public RecommendRepository() {
        api = RetrofitClient.getInstance().create(RecommendApi.class);
    }

    public interface RecommendApi {
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.main.AesHeader")
        @FormUrlEncoded
        @POST("Index/GetRecommendPage")
        Observable<BaseResponse<RecommendServerBean>> getRecommendPage(@Field("platformType") int platformType);
    }

    public Observable<BaseResponse<RecommendServerBean>> loadRecommendPage(int platformType) {
        return api.getRecommendPage(platformType);
    }
}
