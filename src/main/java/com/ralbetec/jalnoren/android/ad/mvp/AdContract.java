/*
 * Presenter side of the ad flow. It has config requests that fetch place data and pick a manager,
 * and per-format load calls that hand an AdManagerInterface its filled parameters. It also has the
 * event callbacks that managers report back through. Managers receive this contract in
 * AdManagerInterface.init, so load calls go out to a manager and onAd events come back from it to
 * be passed on to the view.
 */
package com.ralbetec.jalnoren.android.ad.mvp;

import android.support.annotation.Keep;

import com.ralbetec.jalnoren.android.ad.bean.AdBean;
import com.ralbetec.jalnoren.android.ad.bean.AdManagerBean;
import com.ralbetec.jalnoren.android.ad.bean.AdParamBean;
import com.ralbetec.jalnoren.android.ad.manager.AdManagerInterface;

import java.util.List;

@Keep
public interface AdContract {

    void getAllAdConfig();

    void getAdConfigByPlaceId(int placeId, List<AdManagerBean> managers);

    void loadNativeAd(AdManagerInterface adManager, AdParamBean adParamBean);

    void loadSplashAd(AdManagerInterface adManager, AdParamBean adParamBean);

    void loadBannerAd(AdManagerInterface adManager, AdParamBean adParamBean);

    void loadInterstitialAd(AdManagerInterface adManager, AdParamBean adParamBean);

    void onAdLoad(List<AdBean> list);

    void onAdVideoLoad(Object adVideo);

    void onAdReload(AdManagerInterface adManager, String msg, int code, boolean showAd);

    void onAdShow(int productId, int placeId, int adId, String channelName);

    void onAdDismiss(String msg);

    void onAdFailed();

    void onAdClick(int productId, int placeId, int adId, String channelName);

    void onAdAnalyse(String adConfig);
}
