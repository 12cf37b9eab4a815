/*
 * Wraps the Retrofit API for the search request: a form-encoded POST that returns an RxJava
 * Observable of the wrapped result.
 */
package com.ralbetec.jalnoren.android.search.mvp;

import com.ralbetec.jalnoren.android.search.bean.SearchResultBean;
import com.ralbetec.jalnoren.core.network.BaseResponse;
import com.ralbetec.jalnoren.core.network.RetrofitClient;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Description: 搜索结果Model层
 */
public class SearchResultModel {

    private SearchResultApi api;

    public SearchResultModel() {
        // Retrofit builds the API proxy once per model instance, using the shared RetrofitClient
        // setup.
        api = RetrofitClient.getInstance().create(SearchResultApi.class);
    }

    /**
     * Returns the Observable without subscribing, so the POST is only sent when the caller
     * subscribes.
     */
    public Observable<BaseResponse<SearchResultBean>> search(String name, int platformType){
        return api.search(name, platformType);
    }

    public interface SearchResultApi{

        @Headers("dynamic-header:com.ralbetec.jalnoren.android.main.AesHeader")
        @FormUrlEncoded
        @POST("Index/Search")
        Observable<BaseResponse<SearchResultBean>> search(@Field("name") String name, @Field("platformType") int platformType);
    }
}
