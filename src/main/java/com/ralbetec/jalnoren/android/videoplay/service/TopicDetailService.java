/*
 * Requests album detail for one topic from Index/GetTopicDetail as a Retrofit form POST and
 * returns it as an RxJava Observable.
 */
package com.ralbetec.jalnoren.android.videoplay.service;

import com.ralbetec.jalnoren.android.videoplay.bean.VideoAlbumDetailBean;
import com.ralbetec.jalnoren.core.network.BaseResponse;
import com.ralbetec.jalnoren.core.network.RetrofitClient;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * des: 获取专辑详情服务
 */
public class TopicDetailService {

    private TopicDetailApi api;

    public TopicDetailService() {
        // Builds the API proxy once from the shared RetrofitClient.
        api = RetrofitClient.getInstance().create(TopicDetailApi.class);
    }

    /**
     * Pass-through: the four ints map in order to the form fields columnID, topicID, deviceH and
     * deviceW; note the capitalised ID in the first two field names.
     */
    public io.reactivex.Observable<BaseResponse<VideoAlbumDetailBean>> getTopicDetail(int columnId, int topicId, int deviceH, int deviceW) {
        return api.getTopicDetail(columnId, topicId, deviceH, deviceW);
    }

    public interface TopicDetailApi {

        @FormUrlEncoded
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.main.AesHeader")
        @POST("Index/GetTopicDetail")
        io.reactivex.Observable<BaseResponse<VideoAlbumDetailBean>> getTopicDetail(@Field("columnID") int columnId, @Field("topicID") int topicId,
                                                                  @Field("deviceH") int deviceH, @Field("deviceW") int deviceW);
    }

}
