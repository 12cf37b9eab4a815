/*
 * Fetches the video playback policy from System/GetPlayPolicyV3 through a Retrofit form POST and
 * returns an RxJava Observable of a VideoDownloadPolicyBean response.
 */
package com.ralbetec.jalnoren.android.videoplay.service;

import com.ralbetec.jalnoren.core.network.BaseResponse;
import com.ralbetec.jalnoren.core.network.RetrofitClient;
import com.ralbetec.jalnoren.core.service.video.VideoDownloadPolicyBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * des: 播放策略服务
 */
public class PlayPolicyService {

    private PlayPolicyApi api;

    public PlayPolicyService() {
        api = RetrofitClient.getInstance().create(PlayPolicyApi.class);
    }

    public io.reactivex.Observable<BaseResponse<VideoDownloadPolicyBean>> getPlayPolicy() {
        // platformType is fixed at 2 here, so callers cannot choose it, although the raw API
        // method takes it as a parameter.
        return api.getPlayPolicy(2);
    }

    public interface PlayPolicyApi {

        @FormUrlEncoded
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.main.AesHeader")
        @POST("System/GetPlayPolicyV3")
        io.reactivex.Observable<BaseResponse<VideoDownloadPolicyBean>> getPlayPolicy(@Field("platformType") int platformType);
    }

}
