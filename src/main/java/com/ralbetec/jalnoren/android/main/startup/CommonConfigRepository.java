/*
 * Fetches the app's common configuration from the server with a POST request. The constructor
 * builds a Retrofit implementation of the nested API interface from the shared client.
 * fetchCommonConfig returns that call's observable without subscribing, so no request is sent
 * until a caller subscribes.
 */
package com.ralbetec.jalnoren.android.main.startup;

import com.ralbetec.jalnoren.core.network.BaseResponse;
import com.ralbetec.jalnoren.core.network.RetrofitClient;
import com.ralbetec.jalnoren.core.service.appconfig.AppConfigBean;

import io.reactivex.Observable;

import retrofit2.http.Headers;
import retrofit2.http.POST;

public class CommonConfigRepository {
    private CommonConfigApi api;

    public CommonConfigRepository() {
        api = RetrofitClient.getInstance().create(CommonConfigApi.class);
    }

    public Observable<BaseResponse<AppConfigBean>> fetchCommonConfig() {
        return api.fetchCommonConfig();
    }

    public interface CommonConfigApi {
        /**
         * Because the annotation holds a full URL, Retrofit sends the request there instead of to
         * the client's base URL.
         */
        @POST("http://api-base.kidsvideo.example/Product/GetCommonConfig")
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.main.AesHeader")
        Observable<BaseResponse<AppConfigBean>> fetchCommonConfig();
    }
}
