/*
 * Wraps a Retrofit service that fetches the column list. fetchColumns sends the platform type as a
 * form field in a POST to Index/GetColumnList and returns the reply as an Observable of a
 * BaseResponse holding the list.
 */
package com.ralbetec.jalnoren.android.recommend.column;

import com.ralbetec.jalnoren.core.network.BaseResponse;
import com.ralbetec.jalnoren.core.network.RetrofitClient;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ColumnApi {
    private ColumnApiService service;

    public ColumnApi() {
        // The service proxy is made once per ColumnApi from the shared RetrofitClient instance.
        service = RetrofitClient.getInstance().create(ColumnApiService.class);
    }

    /**
     * 获取栏目列表
     */
    public io.reactivex.Observable<BaseResponse<List<ColumnBean>>> fetchColumns(int platformType) {
        return service.getColumnList(platformType);
    }

    public interface ColumnApiService {
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.main.AesHeader")  //动态头域
        @POST("Index/GetColumnList")
        @FormUrlEncoded
        io.reactivex.Observable<BaseResponse<List<ColumnBean>>> getColumnList(@Field("platformType") int platformType);
    }
}
