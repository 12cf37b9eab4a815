/*
 * Singleton entry point that builds a VideoService bound to one app key and secret. The service
 * posts the video id, definition, token, policy id and those credentials as a form. It maps the
 * reply to the download URL or to an ApiException. The request carries a dynamic-header marker, so
 * HeaderInterceptor adds computed headers to it.
 */
package com.ralbetec.jalnoren.core.service.video.api;

import android.text.TextUtils;

import com.ralbetec.jalnoren.core.network.ApiException;
import com.ralbetec.jalnoren.core.network.BaseResponse;
import com.ralbetec.jalnoren.core.network.RetrofitClient;
import com.ralbetec.jalnoren.core.service.video.VideoItemDownloadPolicyBean;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 视频接口：按下载策略（策略id、AppKey、AppSecret）获取视频的下载地址
 */
public class VideoApiManager {

    private static volatile VideoApiManager instance;

    public static VideoApiManager getInstance() {
        if (instance == null) {
            synchronized (VideoApiManager.class) {
                if (instance == null) {
                    instance = new VideoApiManager();
                }
            }
        }
        return instance;
    }

    /**
     * @return 以该策略的AppKey、AppSecret请求的视频服务
     */
    public VideoService createService(String policyId, String appKey, String appSecret) {
        // A new service, and with it a new Retrofit proxy, is made on every call.
        return new VideoService(appKey, appSecret);
    }

    public static class VideoService {
        /**
         * Created through RetrofitClient when the service is constructed, so RetrofitClient must
         * already have its base URL set.
         */
        private final VideoApi api = RetrofitClient.getInstance().create(VideoApi.class);
        private final String appKey;
        private final String appSecret;

        VideoService(String appKey, String appSecret) {
            this.appKey = appKey;
            this.appSecret = appSecret;
        }

        /**
         * @return 发出视频下载地址；服务端失败或没有地址时发出ApiException
         */
        public Observable<String> getVideoDownloadUrl(int videoId, String definition, String token, String policyId) {
            // The call adapter subscribes on an io thread, and callers choose where to observe.
            return api.getVideoDownloadUrl(videoId, definition, token, policyId, appKey, appSecret)
                    .map(new Function<BaseResponse<VideoItemDownloadPolicyBean>, String>() {
                        @Override
                        public String apply(BaseResponse<VideoItemDownloadPolicyBean> response) throws Exception {
                            // Example: a reply with code 0 but an empty or missing download URL
                            // becomes ApiException(0, message), so subscribers get an error rather
                            // than an empty string.
                            if (!response.isSuccess() || null == response.data || TextUtils.isEmpty(response.data.getDownloadUrl())) {
                                throw new ApiException(response.code, response.message);
                            }
                            return response.data.getDownloadUrl();
                        }
                    });
        }
    }

    public interface VideoApi {
        /**
         * The dynamic-header value is a class name that HeaderInterceptor loads on each call and
         * replaces with that class's headers.
         */
        @FormUrlEncoded
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.main.AesHeader")
        @POST("Video/GetDownloadUrl")
        Observable<BaseResponse<VideoItemDownloadPolicyBean>> getVideoDownloadUrl(@Field("videoID") int videoId, @Field("definitionKey") String definition,
                                                                                  @Field("token") String token, @Field("policyID") String policyId,
                                                                                  @Field("appKey") String appKey, @Field("appSecret") String appSecret);
    }
}
