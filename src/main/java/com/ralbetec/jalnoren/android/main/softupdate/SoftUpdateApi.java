/*
 * Wraps a Retrofit service whose single call POSTs to whatever full URL the caller passes. It
 * returns an Observable of a BaseResponse holding a SoftUpdateBean, and the request carries a
 * fixed dynamic-header value.
 */
package com.ralbetec.jalnoren.android.main.softupdate;

import com.ralbetec.jalnoren.core.network.BaseResponse;
import com.ralbetec.jalnoren.core.network.RetrofitClient;

import io.reactivex.Observable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Describe:强制更新
 */
public class SoftUpdateApi {
    private SoftUpdateService service =
            RetrofitClient.getInstance().create(SoftUpdateService.class);

    public Observable<BaseResponse<SoftUpdateBean>> checkUpdate(String url) {
        return service.checkUpdate(url);
    }

    public interface SoftUpdateService {
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.main.AesHeader")
        @POST
        Observable<BaseResponse<SoftUpdateBean>> checkUpdate(@Url String url);
    }
}
