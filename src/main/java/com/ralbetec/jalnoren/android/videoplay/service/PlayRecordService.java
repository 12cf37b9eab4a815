/*
 * Posts a playback record to Stats/PlayRecord through a Retrofit-created API and hands the caller
 * an RxJava Observable of the server's String response.
 */
package com.ralbetec.jalnoren.android.videoplay.service;

import com.ralbetec.jalnoren.core.network.BaseResponse;
import com.ralbetec.jalnoren.core.network.RetrofitClient;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * des: 播放服务
 */
public class PlayRecordService {

    private PlayRecordApi api;

    public PlayRecordService() {
        // The Retrofit proxy is made once for each service instance.
        api = RetrofitClient.getInstance().create(PlayRecordApi.class);
    }

    public io.reactivex.Observable<BaseResponse<String>> postPlayRecord(String requestData, int platform) {
        // Pass-through: the request string becomes the form field data, and platform becomes
        // platformType.
        return api.postPlayRecord(requestData, platform);
    }

    public interface PlayRecordApi {

        @FormUrlEncoded
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.main.AesHeader")
        @POST("Stats/PlayRecord")
        io.reactivex.Observable<BaseResponse<String>> postPlayRecord(@Field("data") String requestData, @Field("platformType") int platform);
    }

}
