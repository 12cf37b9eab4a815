/*
 * Wraps a Retrofit-generated Service so ad code can POST to URLs chosen at call time. Each method
 * passes its URL through @Url, which Retrofit resolves against the client's base URL; an absolute
 * URL replaces the base. postAdRequest sends an XMAdRequestBean as the body and decodes an
 * XMAdResponseBean. postToUrl and postNotification send a POST with no body and return the
 * response untyped.
 */
package com.ralbetec.jalnoren.android.ad.xm.api;

import com.ralbetec.jalnoren.android.ad.xm.bean.XMAdRequestBean;
import com.ralbetec.jalnoren.android.ad.xm.bean.XMAdResponseBean;
import com.ralbetec.jalnoren.core.network.RetrofitClient;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class XMAdApi {
    private Service service;

    public XMAdApi() {
        // Each XMAdApi creates its own Service proxy from the shared RetrofitClient instance.
        service = RetrofitClient.getInstance().create(Service.class);
    }

    public Observable<XMAdResponseBean> postAdRequest(String url, XMAdRequestBean adRequestBean) {
        return service.postAdRequest(url, adRequestBean);
    }

    public Observable<Object> postToUrl(String url) {
        return service.postToUrl(url);
    }

    public Observable<Object> postNotification(String url) {
        return service.postNotification(url);
    }


    public interface Service {
        @POST
        Observable<XMAdResponseBean> postAdRequest(@Url String url, @Body XMAdRequestBean adRequestBean);

        @POST
        Observable<Object> postToUrl(@Url String url);


        @POST
        Observable<Object> postNotification(@Url String url);
    }


}
