/*
 * Requests Baidu native ads once during init and turns each available response into an AdBean for
 * the contract. init stores the context and business info, registers the app id and sends a
 * request with this object as listener, and the outcome arrives in onNativeLoad or onNativeFail.
 * Each bean keeps the raw NativeResponse as its platform bean, and its listener posts view and
 * click counts for adInfoBean. The lifecycle methods do nothing beyond logging on release.
 */
package com.ralbetec.jalnoren.android.ad.baidu;

import android.content.Context;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.ralbetec.jalnoren.android.ad.base.AdConstant;
import com.ralbetec.jalnoren.android.ad.bean.AdBean;
import com.ralbetec.jalnoren.android.ad.bean.AdInfoBean;
import com.ralbetec.jalnoren.android.ad.bean.AdParamBean;
import com.ralbetec.jalnoren.android.ad.manager.AdManagerInterface;
import com.ralbetec.jalnoren.android.ad.mvp.AdContract;
import com.ralbetec.jalnoren.android.ad.util.CommonUtil;
import com.ralbetec.jalnoren.android.ad.util.L;

import java.util.ArrayList;
import java.util.List;

/*****************************************************************
 * 百度原生广告
 *****************************************************************/
public class BaiduNativeManager implements BaiduNative.BaiduNativeNetworkListener, AdManagerInterface {
    private Context context;
    private AdContract adContract;

    private AdInfoBean adInfoBean;//广告业务参数

    @Override
    public void init(Context context, AdContract adContract, AdParamBean adParamBean) {
        // Kept strongly because the availability check and the count listeners still use it after
        // init returns.
        this.context = context;
        this.adContract = adContract;

        adInfoBean = adParamBean.getAdNativeBean().getAdInfoBean();
        //设置百度AppId
        BaiduNative.setAppSid(context, adParamBean.getPlatformAppId());
        //初始化百度原生广告对象
        BaiduNative baiduNative = new BaiduNative(context, adParamBean.getPlatformPlaceId(), this);
        //构造广告请求参数
        RequestParameters requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(4)
                .build();
        //请求广告
        baiduNative.makeRequest(requestParameters);
    }

    //恢复
    @Override
    public void resume() {

    }

    //停止
    @Override
    public void stop() {

    }

    //暂停
    @Override
    public void pause() {

    }

    //释放
    @Override
    public void release() {
        L.e("BbAd", "BaiduNativeManager_release");
    }

    //--------------------百度广告接口--------------------
    //广告加载成功
    @Override
    public void onNativeLoad(List<NativeResponse> list) {
        // A null or empty list reports nothing. A failed request reaches the contract through
        // onNativeFail.
        if (list != null && !list.isEmpty()) {
            L.e("BbAd", "BaiduNativeManager_onNativeLoad:" + list.size());
            List<AdBean> retAdBeans = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                NativeResponse response = list.get(i);
                // Unavailable responses are skipped; if none pass, the contract still receives an
                // empty list.
                if (response.isAdAvailable(context)) {
                    AdBean adBean = new AdBean();
                    adBean.setPlatform(AdConstant.PLATFORM.BAIDU);
                    // Download ads get type 2, the title as name, and confirmation only when
                    // fillIsConfirm equals 1; all others get type 0.
                    if (response.isDownloadApp()) {
                        adBean.setType(2);
                        adBean.setName(response.getTitle());
                        adBean.setDownloadConfirm(1 == adInfoBean.getFillIsConfirm());
                    } else {
                        adBean.setType(0);
                    }
                    adBean.setIcon(response.getIconUrl());
                    adBean.setTitle(response.getTitle());
                    adBean.setDesc(response.getDesc());
                    adBean.setImg(response.getImageUrl());
                    adBean.setPlatformBean(response);
                    // Every bean from this response list reports against the same adInfoBean, with
                    // the fixed value 2.
                    adBean.setAdListener(new AdBean.AdListener() {
                        @Override
                        public void onAdShow() {
                            CommonUtil.postAdViewCount(context, adInfoBean, 2);
                        }

                        @Override
                        public void onAdClick() {
                            CommonUtil.postAdClickCount(context, adInfoBean, 2);
                        }
                    });
                    retAdBeans.add(adBean);
                }
            }
            adContract.onAdLoad(retAdBeans);
        }
    }

    //广告加载失败
    @Override
    public void onNativeFail(NativeErrorCode nativeErrorCode) {
        L.e("BbAd", "BaiduNativeManager_onNativeFail:" + nativeErrorCode.toString());
        // Only logs and notifies; nothing retries the request.
        adContract.onAdFailed();
    }

}
