/*
 * Loads GDT native express ads sized from the native bean, keeps only the first view returned and
 * shows it in the caller's container. init starts the request with this object as listener.
 * onADLoaded renders and attaches the view, and onRenderSuccess reports the show to the
 * AdContract. Exposure and click callbacks post counts for adInfoBean, onADClosed clears and hides
 * the container, and release destroys the kept view.
 */
package com.ralbetec.jalnoren.android.ad.gdt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.ralbetec.jalnoren.android.ad.bean.AdInfoBean;
import com.ralbetec.jalnoren.android.ad.bean.AdParamBean;
import com.ralbetec.jalnoren.android.ad.manager.AdManagerInterface;
import com.ralbetec.jalnoren.android.ad.mvp.AdContract;
import com.ralbetec.jalnoren.android.ad.util.CommonUtil;
import com.ralbetec.jalnoren.android.ad.util.L;

import java.util.List;

public class GdtNativeExpressManager implements NativeExpressAD.NativeExpressADListener, AdManagerInterface {

    /**
     * NativeExpressADView
     */
    private NativeExpressADView nativeExpressADView;
    /**
     * AdInfoBean
     */
    private AdInfoBean adInfoBean;
    /**
     * ViewGroup
     */
    private ViewGroup adContainerView;
    /**
     * AdContract
     */
    private AdContract adContract;
    /**
     * Context
     */
    private Context context;

    /**
     * The number of ads requested comes from the native bean. Video ads start with sound because
     * auto-play muting is turned off.
     */
    @Override
    public void init(Context context, AdContract adContract, AdParamBean adParamBean) {
        //设置进程模式
        MultiProcessFlag.setMultiProcess(true);

        // The context is kept because exposure and click counts are posted with it.
        this.context = context;
        this.adContract = adContract;
        adContainerView = adParamBean.getAdContainerView();
        adInfoBean = adParamBean.getAdNativeBean().getAdInfoBean();
        ADSize adSize = new ADSize(adParamBean.getAdNativeBean().getWidth(),
                adParamBean.getAdNativeBean().getHeight());
        NativeExpressAD nativeExpressAD = new NativeExpressAD(context, adSize,
                adParamBean.getPlatformAppId(), adParamBean.getPlatformPlaceId(), this);
        nativeExpressAD.setVideoOption(new VideoOption.Builder().setAutoPlayMuted(false).build());
        nativeExpressAD.loadAD(adParamBean.getAdNativeBean().getCount());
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

    /**
     * Only the view kept from onADLoaded is destroyed; the container itself is not changed here.
     */
    @Override
    public void release() {
        L.e("BbAd", "GdtNativeExpressManager_release");
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
    }

    /**
     * Only the no-ad case reaches onAdFailed; a render failure is logged and not reported.
     */
    @Override
    public void onNoAD(AdError adError) {
        L.e("BbAd", "GdtNativeExpressManager_onNoAD：" + adError.getErrorMsg());
        adContract.onAdFailed();
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        L.e("BbAd", "GdtNativeExpressManager_onADLoaded：");
        // A null or empty result returns without notifying the contract, so neither onAdFailed nor
        // onAdShow follows.
        if (list == null || list.isEmpty()) {
            return;
        }
        //获取第一个NativeExpressADView
        nativeExpressADView = list.get(0);
        // The other loaded views are never shown, so they are destroyed at once.
        for (int i = 1; i < list.size(); i++) {
            list.get(i).destroy();
        }
        //渲染广告
        nativeExpressADView.render();

        //添加NativeExpressADView
        adContainerView.addView(nativeExpressADView);
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        L.e("BbAd", "GdtNativeExpressManager_onRenderFail：");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        L.e("BbAd", "GdtNativeExpressManager_onRenderSuccess：");
        adContract.onAdShow(1, 0, 3, "");
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        L.e("BbAd", "GdtNativeExpressManager_onADExposure：");
        // Each exposure callback posts one view count for the ad info taken from the native bean.
        CommonUtil.postAdViewCount(context, adInfoBean, 1);
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        L.e("BbAd", "GdtNativeExpressManager_onADClicked：");
        // Each click callback posts one click count for the same ad info.
        CommonUtil.postAdClickCount(context, adInfoBean, 1);
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        L.e("BbAd", "GdtNativeExpressManager_onADClosed：");
        // The container is hidden only while it still has children, so a close after it was
        // emptied leaves visibility unchanged.
        if (adContainerView != null && adContainerView.getChildCount() > 0) {
            adContainerView.removeAllViews();
            adContainerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        L.e("BbAd", "GdtNativeExpressManager_onADLeftApplication：");
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
        L.e("BbAd", "GdtNativeExpressManager_onADOpenOverlay：");
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
        L.e("BbAd", "GdtNativeExpressManager_onADCloseOverlay：");
    }
}
