/*
 * Loads a batch of native ads from the GDT SDK and hands them to the caller as AdBean objects,
 * without drawing anything itself. init requests the count set in the native settings. onADLoaded
 * converts each SDK item, attaches an AdListener that posts view and click counts for adInfoBean,
 * and passes the whole list to AdContract.onAdLoad. A missing ad is reported as a failure, while
 * render errors, status changes and the lifecycle methods only log or do nothing.
 */
package com.ralbetec.jalnoren.android.ad.gdt;

import android.content.Context;

import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;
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

/**
 * 原生广告管理类
 */
public class GdtNativeManager implements NativeAD.NativeAdListener, AdManagerInterface {
    private AdContract adContract;
    /**
     * Held as a strong reference and used later by the listeners that post counts.
     */
    private Context context;
    private AdInfoBean adInfoBean;

    @Override
    public void init(Context context, AdContract contract, AdParamBean adParamBean) {
        MultiProcessFlag.setMultiProcess(true);
        this.context = context;
        this.adContract = contract;
        this.adInfoBean = adParamBean.getAdNativeBean().getAdInfoBean();

        NativeAD nativeAD = new NativeAD(context, adParamBean.getPlatformAppId(), adParamBean.getPlatformPlaceId(), this);
        // The count comes from the native settings, so a single call may deliver several ads to
        // onADLoaded.
        nativeAD.loadAD(adParamBean.getAdNativeBean().getCount());
    }

    @Override
    public void resume() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void release() {
        // Only logs; this class keeps no reference to the NativeAD.
        L.e("BbAd", "GdtNativeManager_release");
    }

    /**
     * 拉取到原生广告数据
     *
     * @param nativeADDataRefs adList
     */
    @Override
    public void onADLoaded(List<NativeADDataRef> nativeADDataRefs) {
        L.e("BbAd", "GdtNativeManager_onADLoaded：");

        //接入方：把返回的公司对象，封装成app需要的格式，返回
        List<AdBean> adList = new ArrayList<>();
        for (int i = 0; i < nativeADDataRefs.size(); i++) {
            NativeADDataRef adItem = nativeADDataRefs.get(i);
            AdBean adBean = new AdBean();
            adBean.setPlatform(AdConstant.PLATFORM.GDT);

            if (adItem.isAPP()) {
                //app
                adBean.setType(2);
                //设置广告名称
                adBean.setName(adItem.getTitle());
                //是否需要下载前弹窗
                adBean.setDownloadConfirm(1 == adInfoBean.getFillIsConfirm());

            } else {
                //web
                adBean.setType(0);
            }

            adBean.setIcon(adItem.getIconUrl());
            adBean.setTitle(adItem.getTitle());
            adBean.setDesc(adItem.getDesc());
            adBean.setImg(adItem.getImgUrl());
            adBean.setPlatformBean(adItem);
            // Each bean gets its own listener. Whoever displays the ad calls it to post one view
            // or one click for adInfoBean.
            adBean.setAdListener(new AdBean.AdListener() {
                @Override
                public void onAdShow() {
                    CommonUtil.postAdViewCount(context, adInfoBean, 1);
                }

                @Override
                public void onAdClick() {
                    CommonUtil.postAdClickCount(context, adInfoBean, 1);
                }
            });
            adList.add(adBean);
        }

        // The whole converted list is passed on; an empty SDK result arrives as an empty list.
        adContract.onAdLoad(adList);
    }

    /**
     * 拉取广告发生错误
     */
    @Override
    public void onNoAD(AdError error) {
        L.e("BbAd", "GdtNativeManager_onNoAD：" + error.getErrorMsg());
        adContract.onAdFailed();
    }

    /**
     * 广告状态变更回调
     */
    @Override
    public void onADStatusChanged(NativeADDataRef adItem) {
        L.e("BbAd", "GdtNativeManager_onADStatusChanged：");
    }

    /**
     * 广告渲染错误
     */
    @Override
    public void onADError(NativeADDataRef adItem, AdError error) {
        // Unlike onNoAD, this does not notify the contract.
        L.e("BbAd", "GdtNativeManager_onADError：");
    }

}
