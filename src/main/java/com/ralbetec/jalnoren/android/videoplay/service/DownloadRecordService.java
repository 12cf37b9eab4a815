/*
 * Sends a download record to Stats/DownloadRecord as a form POST through a Retrofit proxy made
 * from the shared RetrofitClient. The caller gets an RxJava Observable and must subscribe to it
 * for the request to run.
 */
package com.ralbetec.jalnoren.android.videoplay.service;

import com.ralbetec.jalnoren.core.network.BaseResponse;
import com.ralbetec.jalnoren.core.network.RetrofitClient;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * des: 保存下载记录服务
 */
public class DownloadRecordService {

    private DownloadRecordApi api;

    public DownloadRecordService() {
        api = RetrofitClient.getInstance().create(DownloadRecordApi.class);
    }

    public io.reactivex.Observable<BaseResponse<String>> postDownloadRecord(String requestData, int platformType) {
        return api.postDownloadRecord(requestData, platformType);
    }

    public interface DownloadRecordApi {

        /**
         * requestData is sent as the form field data, and platformType goes under its own name.
         */
        @FormUrlEncoded
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.main.AesHeader")
        @POST("Stats/DownloadRecord")
        io.reactivex.Observable<BaseResponse<String>> postDownloadRecord(@Field("data") String data, @Field("platformType") int platformType);
    }

}
