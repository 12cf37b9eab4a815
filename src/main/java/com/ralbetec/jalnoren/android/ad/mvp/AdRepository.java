/*
 * Wraps a Retrofit service for the ad endpoints: list every ad place, fetch one place by id, post
 * a batch of visit records, and GET an arbitrary URL. Each public method forwards straight to the
 * matching service method and returns its RxJava Observable. The only added work is wrapping a
 * bare place id into a request object.
 */
package com.ralbetec.jalnoren.android.ad.mvp;

import com.ralbetec.jalnoren.android.ad.bean.AdConfigBean;
import com.ralbetec.jalnoren.android.ad.bean.AdPlaceBean;
import com.ralbetec.jalnoren.android.ad.bean.AdPlaceIdReq;
import com.ralbetec.jalnoren.android.ad.bean.AdVisitInfoBean;
import com.ralbetec.jalnoren.core.network.RetrofitClient;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 数据仓库 负责直接跟数据打交道，业务逻辑相关
 * 
 */
public class AdRepository
{

    /**
     * Created once in the constructor from the shared client instance, and used by every public
     * method.
     */
    private AdService adService;

    public AdRepository()
    {
        adService = RetrofitClient
                .getInstance()
                .create(AdService.class);
    }

    /**
     * Retrofit builds the implementation at runtime from these annotations. The POST paths are
     * absolute, so they do not depend on the client's base URL, and every method carries the same
     * dynamic-header entry.
     */
    public interface AdService
    {
        @Headers({"dynamic-header:com.ralbetec.jalnoren.core.network.header.XXTeaHeader"})
        @POST("https://api.adstat.example/Ad/GetPlaceAll")
        Observable<AdConfigBean<List<AdPlaceBean>>> getAllPlaces();

        @Headers({"dynamic-header:com.ralbetec.jalnoren.core.network.header.XXTeaHeader"})
        @POST("https://api.adstat.example/ad/GetPlace")
        Observable<AdConfigBean<AdPlaceBean>> getPlace(@Body AdPlaceIdReq adPlaceIdReq);

        @Headers("dynamic-header:com.ralbetec.jalnoren.core.network.header.XXTeaHeader")
        @POST("https://api.adstat.example/Ad/Stat")
        Observable<AdConfigBean> postVisitInfo(@Body List<AdVisitInfoBean> visitInfoList);

        @Headers({"dynamic-header:com.ralbetec.jalnoren.core.network.header.XXTeaHeader"})
        @GET
        Observable<Object> fetchUrl(@Url String url);

        @Headers({"dynamic-header:com.ralbetec.jalnoren.core.network.header.XXTeaHeader"})
        @GET
        Observable<Object> fetchUrlData(@Url String url);

    }

    // 获取所有的广告位
    public Observable<AdConfigBean<List<AdPlaceBean>>> getAllPlaces() {
        return adService.getAllPlaces();
    }

    // 获取广告位广告
    public Observable<AdConfigBean<AdPlaceBean>> getPlace(int placeId) {
        // The id is wrapped in a request object because the endpoint takes it as the POST body.
        return adService.getPlace(new AdPlaceIdReq(placeId));
    }

    // 上报广告访问统计
    public Observable<AdConfigBean> postVisitInfo(List<AdVisitInfoBean> visitInfoList) {
        // The whole list is sent as one request body.
        return adService.postVisitInfo(visitInfoList);
    }

    // 获取远程数据
    public Observable<Object> fetchUrl(String url) {
        return adService.fetchUrl(url);
    }

    // 获取远程数据
    public Observable<Object> fetchUrlData(String url) {
        return adService.fetchUrlData(url);
    }
}
