/*
 * Callback surface the presenter reports to. getAdSuccess and getAdFailed answer config requests,
 * and the other methods mirror AdContract's ad events without the manager argument. AdPresenter
 * holds it only through a weak reference.
 */
package com.ralbetec.jalnoren.android.ad.mvp;

import android.support.annotation.Keep;

import com.ralbetec.jalnoren.android.ad.bean.AdBean;
import com.ralbetec.jalnoren.android.ad.manager.AdManagerInterface;

import java.util.List;

@Keep
public interface AdView {

    void getAdSuccess(AdManagerInterface adManager);

    void getAdFailed(String code);

    void onAdLoad(List<AdBean> list);

    void onAdVideoLoad(Object adVideo);

    void onAdReload(String msg, int code, boolean showAd);

    void onAdShow(int productId, int placeId, int adId, String channelName);

    void onAdDismiss(String msg);

    void onAdFailed();

    void onAdClick(int productId, int placeId, int adId, String channelName);

    void onAdAnalyse(String adConfig);

}
