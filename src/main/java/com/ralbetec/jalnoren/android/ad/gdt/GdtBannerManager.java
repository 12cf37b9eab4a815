/*
 * Shows a GDT banner in a caller-supplied container and runs its switching, dismissal and
 * reappearance with timed messages on one handler. init copies the timing and layout settings and
 * calls loadBanner, which builds the banner, reports it to the AdContract and schedules the first
 * switch. SDK callbacks and AdHandler share showDuration, isLoadFailed and isCanShowCycle. Message
 * 0 switches the ad, 1 ends the show period and 2 brings the banner back after the interval. When
 * reloading is allowed, switching hands control to the contract through onAdReload.
 */
package com.ralbetec.jalnoren.android.ad.gdt;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.comm.util.AdError;
import com.ralbetec.jalnoren.android.ad.base.AdConstant;
import com.ralbetec.jalnoren.android.ad.bean.AdBean;
import com.ralbetec.jalnoren.android.ad.bean.AdParamBean;
import com.ralbetec.jalnoren.android.ad.manager.AdManagerInterface;
import com.ralbetec.jalnoren.android.ad.mvp.AdContract;
import com.ralbetec.jalnoren.android.ad.util.L;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 描述：腾讯广告Banner管理类
 */

public class GdtBannerManager extends AbstractBannerADListener implements AdManagerInterface {

    /**
     * ContextWeakReference
     */
    private WeakReference<Context> weakReferenceContext;
    /**
     * AdContract
     */
    private AdContract adContract;
    /**
     * Handler
     */
    private Handler handler;
    /**
     * 标识
     */
    private boolean isCanShowCycle = true;

    /**
     * platformAppId
     */
    private String platformAppId;
    /**
     * platformPlaceId
     */
    private String platformPlaceId;
    /**
     * adContainerView
     */
    private ViewGroup adContainerView;
    /**
     * 是否需要重试
     */
    private boolean isCanReload;
    /**
     * 是否加载失败
     */
    private boolean isLoadFailed;
    /**
     * BannerView
     */
    private BannerView bannerView;

    /**
     * 轮播广告展示总时长
     */
    private int showDuration;
    /**
     * 间隔时间
     */
    private int intervalDuration;
    /**
     * 广告轮播切换间隔时长
     */
    private int changeDuration;
    /**
     * Banner宽度
     */
    private int width;
    /**
     * Banner高度
     */
    private int height;

    /**
     * 是否需要动画
     */
    private boolean isNeedAnimation;
    /**
     * 动画样式
     */
    private int animationStyle;
    /**
     * BannerPosition
     */
    private String position;

    /**
     * The context must be an Activity because loadBanner casts it. The handler is built with the
     * no-argument constructor, so it binds to the calling thread's Looper.
     */
    @Override
    public void init(Context context, AdContract contract, AdParamBean adParamBean) {
        //设置进程模式
        MultiProcessFlag.setMultiProcess(true);

        weakReferenceContext = new WeakReference<>(context);
        adContract = contract;
        platformAppId = adParamBean.getPlatformAppId();
        platformPlaceId = adParamBean.getPlatformPlaceId();
        adContainerView = adParamBean.getAdContainerView();
        isCanReload = adParamBean.isCanReload();
        // While this is true, onNoAD does not schedule an immediate switch and only reports the
        // failure.
        isLoadFailed = adParamBean.isLoadFailed();
        width = adParamBean.getAdBannerBean().getWidth();
        height = adParamBean.getAdBannerBean().getHeight();
        showDuration = adParamBean.getAdBannerBean().getShowDuration();
        intervalDuration = adParamBean.getAdBannerBean().getIntervalDuration();
        changeDuration = adParamBean.getAdBannerBean().getChangeDuration();
        isNeedAnimation = adParamBean.getAdBannerBean().isNeedAnimation();
        animationStyle = adParamBean.getAdBannerBean().getAnimationStyle();
        position = adParamBean.getAdBannerBean().getPosition();
        handler = new AdHandler();

        loadBanner();
    }

    /**
     * 加载Banner
     */
    private void loadBanner() {
        L.e("BbAd", "GdtBannerManager_loadBanner");
        // Each call builds a fresh BannerView, so callers clear the previous one first with
        // removeAdContainerView.
        bannerView = new BannerView((Activity) weakReferenceContext.get(), ADSize.BANNER, platformAppId, platformPlaceId);
        if (bannerView != null) {
            // 关闭自动刷新
            bannerView.setRefresh(0);
            bannerView.setADListener(this);
            bannerView.loadAD();
            adContainerView.addView(bannerView);
            List<AdBean> list = new ArrayList<>();
            AdBean bean = new AdBean();
            bean.setPlatform(AdConstant.PLATFORM.GDT);
            bean.setPosition(position);
            list.add(bean);
            // The contract hears of one GDT ad when the request is made, whether the SDK later
            // reports onADReceiv or onNoAD.
            adContract.onAdLoad(list);

            // Message 0 switches this banner changeDuration ms after each load; a value of 0 or
            // less disables switching.
            if (changeDuration > 0) {
                handler.sendEmptyMessageDelayed(0, changeDuration);
            }
        }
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
        L.e("BbAd", "GdtBannerManager_release");
        destroy();
    }

    @Override
    public void onNoAD(AdError adError) {
        L.e("BbAd", "GdtBannerManager_onNoAD：" + adError.getErrorCode());
        if (!isLoadFailed) {
            isLoadFailed = true;
            if (isCanReload) {
                // This cancels the subtraction done in message 0, so a failed slot uses no show
                // time: showDuration 30000 with changeDuration 10000 becomes 40000, and the reload
                // still receives 30000.
                showDuration += changeDuration;
            }
            if (handler.hasMessages(0)) {
                handler.removeMessages(0);
            }
            handler.sendEmptyMessage(0);
        }
        L.e("BbAd", "GdtBannerManager_onNoAD2：" + adError.getErrorCode());
        adContract.onAdFailed();
    }

    @Override
    public void onADReceiv() {
        L.e("BbAd", "GdtBannerManager_onADReceiv");
        if (isNeedAnimation) {
            //设置动画效果
            loadAnimation();
        }

        // Clearing the flag lets the next failure trigger its immediate switch again.
        isLoadFailed = false;
        //首次轮播才需要判断是否再加载广告
        if (isCanShowCycle) {
            if (showDuration > 0) {
                // Message 1 ends the show period after showDuration ms. Later switches call
                // onADReceiv again, so it is scheduled only when message 1 has re-armed
                // isCanShowCycle.
                handler.sendEmptyMessageDelayed(1, showDuration);
            }
            isCanShowCycle = false;
        }
        adContract.onAdShow(1, 2, 3, position);
    }

    /**
     * 设置动画效果
     */
    private void loadAnimation() {
        // The default slides in from above by the banner height; styles 1 to 4 slide in from
        // above, below, left and right over 3 seconds.
        TranslateAnimation mAnimation = new TranslateAnimation(0, 0, -height, 0);
        // 5：随机样式
        if (5 == animationStyle) {
            // The random pick overwrites the field, so it is kept for every later load; a pick of
            // 0 matches no case and keeps the slide from above.
            animationStyle = (int) (Math.random() * 5);
        }
        switch (animationStyle) {
            case 1:
                mAnimation = new TranslateAnimation(0, 0, -height, 0);
                break;
            case 2:
                mAnimation = new TranslateAnimation(0, 0, height, 0);
                break;
            case 3:
                mAnimation = new TranslateAnimation(-width, 0, 0, 0);
                break;
            case 4:
                mAnimation = new TranslateAnimation(width, 0, 0, 0);
                break;
        }
        mAnimation.setDuration(3000);
        bannerView.startAnimation(mAnimation);
    }

    @Override
    public void onADExposure() {
        L.e("BbAd", "GdtBannerManager_onADExposure");
    }

    @Override
    public void onADClosed() {
        L.e("BbAd", "GdtBannerManager_onADClosed");
    }

    @Override
    public void onADClicked() {
        L.e("BbAd", "GdtBannerManager_onADClicked");
        adContract.onAdClick(1, 2, 3, position);
    }

    @Override
    public void onADLeftApplication() {
        L.e("BbAd", "GdtBannerManager_onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay() {
        L.e("BbAd", "GdtBannerManager_onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay() {
        L.e("BbAd", "GdtBannerManager_onADCloseOverlay");
    }

    /**
     * 移除广告展示View
     */
    private void removeAdContainerView() {
        // Visibility is left alone, so the non-reload switch keeps the container shown while the
        // next banner loads.
        if (bannerView != null) {
            bannerView.destroy();
        }
        if (adContainerView != null && adContainerView.getChildCount() > 0) {
            adContainerView.removeAllViews();
        }
    }

    /**
     * 销毁广告相关
     */
    private void destroy() {
        // Dropping every pending message also cancels a scheduled dismissal or reappearance, so
        // any later message must be sent after this call.
        removeAdContainerView();
        if (adContainerView != null) {
            adContainerView.setVisibility(View.GONE);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private class AdHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // All three message kinds stop once the weak context has been cleared.
            if (weakReferenceContext.get() != null) {
                switch (msg.what) {
                    case 0:
                        if (isCanReload) {
                            // The remaining time after this slot: 30000 minus 10000 leaves 20000
                            // for the reload, while 10000 minus 10000 leaves 0 and ends the show
                            // instead.
                            int surplusShowDuration = showDuration - changeDuration;
                            if (surplusShowDuration <= 0) {
                                handler.sendEmptyMessage(1);
                            } else {
                                // This manager's banner and messages are gone before the contract
                                // starts the replacement.
                                destroy();
                                adContract.onAdReload(GdtBannerManager.this, position, surplusShowDuration, isLoadFailed);
                            }
                        } else {
                            removeAdContainerView();
                            loadBanner();
                        }
                        break;
                    case 1:
                        L.e("BbAd", "GdtBannerManager_onAdDismiss");
                        // Message 2 is sent after destroy because destroy would remove it, and
                        // isCanShowCycle is re-armed so the next received ad schedules a new show
                        // period.
                        destroy();
                        adContract.onAdDismiss(position);
                        if (intervalDuration > 0) {
                            isCanShowCycle = true;
                            handler.sendEmptyMessageDelayed(2, intervalDuration);
                        }
                        break;
                    case 2:
                        if (isCanReload) {
                            int surplusShowDuration = showDuration - changeDuration;
                            // Message 1 already cleared and hid the container, so only the
                            // contract is asked to reload, with the remaining time computed as in
                            // message 0.
                            adContract.onAdReload(GdtBannerManager.this, position, surplusShowDuration, isLoadFailed);
                        } else {
                            removeAdContainerView();
                            // The container needs to be shown again here because destroy in
                            // message 1 set it to GONE and loadBanner leaves visibility unchanged.
                            adContainerView.setVisibility(View.VISIBLE);
                            loadBanner();
                        }
                        break;
                }
            } else {
                removeCallbacksAndMessages(null);
            }
        }
    }
}
