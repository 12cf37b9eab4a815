/*
 * Wraps the column detail HTTP call. The constructor builds the Retrofit service from the shared
 * RetrofitClient. fetchAlbums passes its four arguments unchanged as form fields of a POST and
 * returns an Observable, so nothing is sent until it is subscribed.
 */
package com.ralbetec.jalnoren.android.recommend.album;

import com.ralbetec.jalnoren.core.network.RetrofitClient;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import io.reactivex.Observable;
import com.ralbetec.jalnoren.core.network.BaseResponse;

public class AlbumModel {
    private AlbumService service;

    public AlbumModel() {
        service = RetrofitClient.getInstance().create(AlbumService.class);
    }

    /**
     * The caller chooses platformType; AlbumPresenter always passes 2.
     */
    public Observable<BaseResponse<List<AlbumBean>>> fetchAlbums(int columnID, int platformType, int pageIndex, int pageSize) {
        return service.getColumnDetail(columnID, platformType, pageIndex, pageSize);
    }

    interface AlbumService {
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.main.AesHeader")
        @FormUrlEncoded
        @POST("Index/GetColumnDetail")
        Observable<BaseResponse<List<AlbumBean>>> getColumnDetail(@Field("columnID") int columnID,
                                                                  @Field("platformType") int platformType,
                                                                  @Field("pageIndex") int pageIndex,
                                                                  @Field("pageSize") int pageSize
        );
    }
}
