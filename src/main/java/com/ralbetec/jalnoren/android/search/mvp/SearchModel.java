/*
 * Wraps the Retrofit API for fetching hot search words and exposes it as an RxJava Observable of
 * the wrapped server response.
 */
package com.ralbetec.jalnoren.android.search.mvp;

import com.ralbetec.jalnoren.android.search.bean.SearchBean;
import com.ralbetec.jalnoren.core.network.BaseResponse;
import com.ralbetec.jalnoren.core.network.RetrofitClient;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Headers;

/**
 * Description: Model层
 */
public class SearchModel {

    private SearchApi api;

    public SearchModel() {
        // Retrofit builds the API proxy once per model instance, using the shared RetrofitClient
        // setup.
        api = RetrofitClient.getInstance().create(SearchApi.class);
    }

    /**
     * Returns the Observable without subscribing; no network call happens until the caller
     * subscribes.
     */
    public Observable<BaseResponse<SearchBean>> getSearchWords(){
        return api.getSearchWords();
    }

    public interface SearchApi{

        /**
         * Adds a header named dynamic-header whose value is a class name, alongside a GET request
         * to a fixed path.
         */
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.main.AesHeader")
        @GET("Index/GetSearchWordInfo/2")
        Observable<BaseResponse<SearchBean>> getSearchWords();
    }
}
