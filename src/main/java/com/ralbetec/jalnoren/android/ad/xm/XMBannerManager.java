/*
 * Loads one banner ad from a remote ad server, draws it into a container the caller supplies, and
 * runs a timed show, hide and reload cycle through a main-thread Handler. init copies the banner
 * settings and starts loadBanner, whose RxJava request runs on a new thread and delivers its
 * result on the main thread. onNext reports the load to the AdContract and passes the response to
 * showAd, which picks a text, image or icon layout from the first creative. Each layout path ends
 * in onAdShow, which posts the removal timer once per cycle and sends the impression report.
 * BannerHandler then steps through REMOVE_VIEW, RELOAD_VIEW and RELOAD_DATA, handing the reload to
 * the AdContract when reloading is allowed and calling loadBanner itself otherwise. release
 * disposes the latest request, clears the container and drops every queued message.
 */
package com.ralbetec.jalnoren.android.ad.xm;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Keep;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralbetec.jalnoren.android.setting.WebViewActivity;
import com.ralbetec.jalnoren.android.ad.base.AdConstant;
import com.ralbetec.jalnoren.android.ad.bean.AdBean;
import com.ralbetec.jalnoren.android.ad.bean.AdParamBean;
import com.ralbetec.jalnoren.android.ad.bean.SystemDownloadBean;
import com.ralbetec.jalnoren.android.ad.interfaces.DownloadDialogInterface;
import com.ralbetec.jalnoren.android.ad.manager.AdManagerInterface;
import com.ralbetec.jalnoren.android.ad.mvp.AdContract;
import com.ralbetec.jalnoren.android.ad.util.DownloadUtil;
import com.ralbetec.jalnoren.android.ad.util.L;
import com.ralbetec.jalnoren.android.ad.xm.api.XMAdApi;
import com.ralbetec.jalnoren.android.ad.xm.bean.XMAdRequestBean;
import com.ralbetec.jalnoren.android.ad.xm.bean.XMAdResponseBean;
import com.ralbetec.jalnoren.android.ad.xm.request.XMAdRequestBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class XMBannerManager implements AdManagerInterface {

    /**
     * Banner size passed straight to FrameLayout.LayoutParams, so it is in pixels; loadAnimation
     * also uses it as the slide-in distance.
     */
    private int width;
    private int height;

    private AdContract adContract;
    private ViewGroup adContainerView;
    private AdParamBean adParamBean;
    private View bannerView;
    private ImageView iv_ad_sign_logo, iv_ad_sign_text, iv_ad, iv_ad_icon;
    private TextView tv_ad_title, tv_ad_desc;

    private String platformAppId, platformPlaceId;
    /**
     * The three durations are delays in milliseconds for sendEmptyMessageDelayed: showDuration
     * until REMOVE_VIEW, intervalDuration until RELOAD_DATA, changeDuration until RELOAD_VIEW;
     * onError can grow showDuration.
     */
    private int showDuration, intervalDuration, changeDuration, animationStyle;
    /**
     * isCanReload decides whether a reload goes back to the AdContract or runs here through
     * loadBanner; isLoadFailed is set on the first error, cleared in onAdShow and passed to
     * onAdReload.
     */
    private boolean isNeedAnimation, isCanReload, isLoadFailed;
    private String position;

    private Handler handler;
    /**
     * what-codes handled by BannerHandler.
     */
    private static final int RELOAD_VIEW = 0, REMOVE_VIEW = 1, RELOAD_DATA = 2;

    /**
     * Held weakly; BannerHandler checks it on every message and drops the whole queue once the
     * context is gone.
     */
    private WeakReference<Context> weakReferenceContext;
    /**
     * Lets onAdShow post REMOVE_VIEW only on the first show of a cycle, so in-place reloads keep
     * the first timer; REMOVE_VIEW turns it back on when a new cycle is scheduled.
     */
    private boolean isCanShowCycle = true;

    //用于Activity和Fragment的销毁,避免Rxjava内存泄漏
    private Disposable disposable;

    @Override
    public void init(Context context, AdContract adContract, AdParamBean adParamBean) {
        this.weakReferenceContext = new WeakReference<>(context);
        this.adContract = adContract;

        this.platformAppId = adParamBean.getPlatformAppId();
        this.platformPlaceId = adParamBean.getPlatformPlaceId();

        this.adContainerView = adParamBean.getAdContainerView();
        this.isCanReload = adParamBean.isCanReload();
        this.isLoadFailed = adParamBean.isLoadFailed();

        // getAdBannerBean() must be non-null here, because every banner setting is read from it.
        width = adParamBean.getAdBannerBean().getWidth();
        height = adParamBean.getAdBannerBean().getHeight();
        showDuration = adParamBean.getAdBannerBean().getShowDuration();
        intervalDuration = adParamBean.getAdBannerBean().getIntervalDuration();
        changeDuration = adParamBean.getAdBannerBean().getChangeDuration();
        isNeedAnimation = adParamBean.getAdBannerBean().isNeedAnimation();
        animationStyle = adParamBean.getAdBannerBean().getAnimationStyle();
        position = adParamBean.getAdBannerBean().getPosition();

        this.adParamBean = adParamBean;
        // The no-argument Handler binds to the calling thread's Looper, so init has to run on a
        // thread that has one, normally the main thread.
        handler = new BannerHandler();
        // Loading starts at once, so every field above must be set before this call.
        loadBanner();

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
        L.e("BbAd", "XMBannerManager_release");
        // Null when no request has subscribed yet; only the most recent load request is held here,
        // and notification requests are not.
        if (disposable != null) {
            disposable.dispose();
        }
        destroy();
    }

    /**
     * 加载数据进行展示
     */
    private void loadBanner() {
        L.e("BbAd", "XMBannerManager_loadBanner");
        XMAdRequestBean xmAdRequestBean = XMAdRequestBuilder.buildRequest(weakReferenceContext.get(), adParamBean);
        // subscribeOn moves the network call off the main thread, and observeOn brings the
        // callbacks back to it so they can touch views and the handler.
        new XMAdApi().postAdRequest("https://api.xcmad.com/ad-server/ad/getAds", xmAdRequestBean).subscribeOn(Schedulers.newThread())
                .unsubscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<XMAdResponseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        L.e("BbAd", "XMBannerManager_onSubscribe: ");
                        // Kept so release can cancel an in-flight load; each new loadBanner
                        // overwrites it.
                        disposable = d;
                    }

                    @Override
                    public void onNext(XMAdResponseBean value) {
                        L.e("BbAd", "XMBannerManager_onNext: " + value.getErrorCode());
                        // One AdBean is reported whatever the response contains, even when showAd
                        // later finds no ad and draws nothing.
                        List<AdBean> adList = new ArrayList<>();
                        AdBean adBean = new AdBean();
                        adBean.setPlatform(AdConstant.PLATFORM.XM);
                        adBean.setPosition(position);

                        adList.add(adBean);
                        adContract.onAdLoad(adList);
                        showAd(value);
                        // Schedules the in-cycle reload; for example, with changeDuration 10000
                        // RELOAD_VIEW fires ten seconds after the response arrives.
                        if (changeDuration > 0) {
                            handler.sendEmptyMessageDelayed(RELOAD_VIEW, changeDuration);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        L.e("BbAd", "XMBannerManager_onError: " + e.getMessage());
                        // Only the first failure in a row changes state, because onAdShow clears
                        // the flag. Adding changeDuration offsets the subtraction in RELOAD_VIEW:
                        // with showDuration 30000 and changeDuration 10000 it becomes 40000, and
                        // the reload gets 40000 - 10000 = 30000.
                        if (!isLoadFailed) {
                            isLoadFailed = true;
                            if (isCanReload) {
                                showDuration = showDuration + changeDuration;
                            }
                            // Clears any pending RELOAD_VIEW, so only one is queued and it runs at
                            // once rather than after changeDuration.
                            if (handler.hasMessages(RELOAD_VIEW)) {
                                handler.removeMessages(RELOAD_VIEW);
                            }
                            handler.sendEmptyMessage(RELOAD_VIEW);
                        }
                        // Sent on every error, including repeats that skip the block above.
                        adContract.onAdFailed();
                    }

                    @Override
                    public void onComplete() {
                        L.e("BbAd", "XMBannerManager_onComplete:");
                    }
                });
    }

    /**
     * Only the first ad and its first meta group are used. A creative type other than 1, 2 or 3
     * draws nothing and skips onAdShow, so no REMOVE_VIEW is scheduled.
     */
    private void showAd(XMAdResponseBean value) {
        List<XMAdResponseBean.AdsBean> ads = value.getAds();
        if (ads == null || ads.isEmpty()) {
            return;
        }
        XMAdResponseBean.AdsBean bean = ads.get(0);
        //按素材类型展示：1 文字，2 图片，3 图标
        List<XMAdResponseBean.AdsBean.MetaGroupBean> metaGroup = bean.getMetaGroup();
        if (metaGroup == null || metaGroup.isEmpty()) {
            return;
        }

        switch (metaGroup.get(0).getCreativeType()) {
            case 1:
                showAdOnText(bean);
                break;
            case 2:
                showAdOnImage(bean);
                break;
            case 3:
                showAdOnIcon(bean);
                break;
        }
    }

    private void showAdOnText(final XMAdResponseBean.AdsBean bean) {
        XMAdResponseBean.AdsBean.MetaGroupBean metaGroupBean = bean.getMetaGroup().get(0);
        // Inflated without attaching, so showAdSign can set the size before addView puts it in the
        // container.
        bannerView = LayoutInflater.from(weakReferenceContext.get()).inflate(R.layout.ad_xm_view_banner_text, adContainerView, false);
        tv_ad_title = bannerView.findViewById(R.id.ad_xm_tv_ad_title);
        tv_ad_desc = bannerView.findViewById(R.id.ad_xm_tv_ad_desc);
        showAdSign(bean);

        tv_ad_title.setText(metaGroupBean.getAdTitle());
        if (metaGroupBean.getDescs() != null && !metaGroupBean.getDescs().isEmpty()) {
            tv_ad_desc.setText(metaGroupBean.getDescs().get(0));
        }
        adContainerView.addView(bannerView);

        setBannerViewClickListener(metaGroupBean);

        // getWinNoticeUrls() needs at least one entry, otherwise get(0) throws before the show
        // callback runs.
        onAdShow(metaGroupBean.getWinNoticeUrls().get(0));
    }

    private void showAdOnImage(final XMAdResponseBean.AdsBean bean) {
        final XMAdResponseBean.AdsBean.MetaGroupBean metaGroupBean = bean.getMetaGroup().get(0);
        bannerView = LayoutInflater.from(weakReferenceContext.get()).inflate(R.layout.ad_xm_view_banner_image, adContainerView, false);
        iv_ad = bannerView.findViewById(R.id.ad_xm_iv_ad);
        showAdSign(bean);

        // Added hidden and shown only once Glide delivers the image, so a failed load leaves an
        // invisible banner with no click listener.
        bannerView.setVisibility(View.INVISIBLE);
        adContainerView.addView(bannerView);

        Glide.with(weakReferenceContext.get().getApplicationContext())
                .load(metaGroupBean.getImageUrl().get(0))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // removeAdContainerView nulls bannerView, so an image that arrives after
                        // the banner was torn down does not touch it.
                        if (bannerView != null) {
                            bannerView.setVisibility(View.VISIBLE);
                            setBannerViewClickListener(metaGroupBean);
                        }
                        // false lets Glide go on to set the drawable into iv_ad.
                        return false;
                    }
                })
                .into(iv_ad);
        // The show callback and impression report run right after the image request is queued, not
        // when the image arrives.
        onAdShow(metaGroupBean.getWinNoticeUrls().get(0));
    }

    private void showAdOnIcon(final XMAdResponseBean.AdsBean bean) {
        final XMAdResponseBean.AdsBean.MetaGroupBean metaGroupBean = bean.getMetaGroup().get(0);
        bannerView = LayoutInflater.from(weakReferenceContext.get()).inflate(R.layout.ad_xm_view_banner_icon, adContainerView, false);
        iv_ad_icon = bannerView.findViewById(R.id.ad_xm_iv_ad_icon);
        tv_ad_title = bannerView.findViewById(R.id.ad_xm_tv_ad_title);
        tv_ad_desc = bannerView.findViewById(R.id.ad_xm_tv_ad_desc);
        showAdSign(bean);

        // Text fields are filled at once; only visibility and the click listener wait for the
        // icon.
        tv_ad_title.setText(metaGroupBean.getAdTitle());
        if (metaGroupBean.getDescs() != null && !metaGroupBean.getDescs().isEmpty()) {
            tv_ad_desc.setText(metaGroupBean.getDescs().get(0));
        }

        // Same hide-until-loaded pattern as the image layout, keyed on the icon request.
        bannerView.setVisibility(View.INVISIBLE);
        adContainerView.addView(bannerView);

        Glide.with(weakReferenceContext.get().getApplicationContext())
                .load(metaGroupBean.getIconUrls().get(0))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (bannerView != null) {
                            bannerView.setVisibility(View.VISIBLE);
                            setBannerViewClickListener(metaGroupBean);
                        }
                        return false;
                    }
                })
                .into(iv_ad_icon);
        onAdShow(metaGroupBean.getWinNoticeUrls().get(0));
    }

    /**
     * Shared by all three layouts and called right after inflation: it sets the banner size, a
     * random background and the two ad-mark images.
     */
    private void showAdSign(XMAdResponseBean.AdsBean bean) {
        iv_ad_sign_logo = bannerView.findViewById(R.id.ad_xm_iv_ad_sign_logo);
        iv_ad_sign_text = bannerView.findViewById(R.id.ad_xm_iv_ad_sign_text);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        bannerView.setLayoutParams(params);

        Map<Integer, Integer> map = new HashMap<>();
        map.put(1, R.drawable.ad_xm_banner_bg1);
        map.put(2, R.drawable.ad_xm_banner_bg2);
        map.put(3, R.drawable.ad_xm_banner_bg3);
        // Math.random() is in [0,1), so the value is in [1,4) and truncates to 1, 2 or 3; for
        // example 0.7 * 3 + 1 = 3.1 gives 3, so map.get never misses.
        int backgroundKey = (int) (Math.random() * 3 + 1);//1到3随机
        bannerView.setBackgroundResource(map.get(backgroundKey));

        Glide.with(weakReferenceContext.get().getApplicationContext())
                .load(bean.getAdlogo())
                .into(iv_ad_sign_logo);

        Glide.with(weakReferenceContext.get().getApplicationContext())
                .load(bean.getAdtext())
                .into(iv_ad_sign_text);
    }

    /**
     * The interaction type picks the action and the code sent to onAdClick. Whatever the branch,
     * the click notice is posted afterwards.
     */
    private void setBannerViewClickListener(final XMAdResponseBean.AdsBean.MetaGroupBean metaGroupBean) {
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (metaGroupBean.getInteractionType()) {
                    case 1://应用内用WebView打开落地页
                        // Type 1 opens the click URL in WebViewActivity, passing the ad title and
                        // URL as extras.
                        Intent intent = new Intent(weakReferenceContext.get(), WebViewActivity.class);
                        intent.putExtra("title", metaGroupBean.getAdTitle());
                        intent.putExtra("url", metaGroupBean.getClickUrl());
                        weakReferenceContext.get().startActivity(intent);
                        ((Activity) weakReferenceContext.get()).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        adContract.onAdClick(5, 2, 3, position);
                        break;
                    case 2://下载应用
                        SystemDownloadBean systemDownloadBean = new SystemDownloadBean();
                        systemDownloadBean.setName(metaGroupBean.getBrandName());
                        systemDownloadBean.setUrl(metaGroupBean.getClickUrl());
                        systemDownloadBean.setDesc(metaGroupBean.getAdTitle());
                        systemDownloadBean.setDownloadConfirm(true);//是否开启联网下载弹框
                        // The download click is reported only if the user confirms the dialog.
                        DownloadUtil.startDownload(weakReferenceContext.get(), systemDownloadBean, new DownloadDialogInterface() {
                            @Override
                            public void onConfirm() {
                                adContract.onAdClick(5, 2, 2, position);
                            }

                            // A cancelled download sends no click report, but the click notice
                            // below is still posted.
                            @Override
                            public void onCancel() {

                            }
                        });
                        break;
                    default:
                        // Any other interaction type does nothing but report a click with its own
                        // code.
                        adContract.onAdClick(5, 2, 4, position);
                        break;
                }

                //上报广告点击
                if (metaGroupBean.getWinCNoticeUrls() != null && !metaGroupBean.getWinCNoticeUrls().isEmpty()) {
                    // Sent after every click, whether or not a download was confirmed; the
                    // subscription is not stored, so release cannot cancel it, and both outcomes
                    // are only logged.
                    new XMAdApi().postNotification(metaGroupBean.getWinCNoticeUrls().get(0)).subscribeOn(Schedulers.newThread()).unsubscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) {
                            L.e("BbAd", "XMBannerManager_getXMAdClick_accept: ");
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            L.e("BbAd", "XMBannerManager_getXMAdClick_accept_Throwable: " + throwable.getMessage());
                        }
                    });
                }
            }
        });
    }

    /**
     * Called once per drawn banner, including each in-place reload, after the view is in the
     * container.
     */
    private void onAdShow(String winNoticeUrl) {
        L.e("BbAd", "XMBannerManager_onAdShow");
        //添加动画
        if (isNeedAnimation) {
            loadAnimation();
        }
        // Clearing the flag makes the next onError count as a new failure and extend showDuration
        // again.
        isLoadFailed = false;
        if (isCanShowCycle) {
            // With showDuration 30000 the banner is removed 30 seconds after the first show of the
            // cycle; zero or less keeps it until something else removes it.
            if (showDuration > 0) {
                handler.sendEmptyMessageDelayed(REMOVE_VIEW, showDuration);
            }
            isCanShowCycle = false;
        }

        adContract.onAdShow(5, 2, 3, position);

        // 上报广告展示
        if (!(winNoticeUrl == null || winNoticeUrl.isEmpty())) {
            new XMAdApi().postToUrl(winNoticeUrl).subscribeOn(Schedulers.newThread()).unsubscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) {
                    L.e("BbAd", "XMBannerManager_getXMAdShow_accept: ");
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    L.e("BbAd", "XMBannerManager_getXMAdShow_accept_Throwable: " + throwable.getMessage());
                }
            });
        }
    }

    /**
     * The animation slides the banner in from one side over 3000 ms. Styles 1 to 4 come from top,
     * bottom, left and right; any other value keeps the top-slide default.
     */
    private void loadAnimation() {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -height, 0);
        if (5 == animationStyle) {
            // Style 5 is replaced for good by a value from 0 to 4, so later shows reuse that pick;
            // 0 matches no case and slides in from the top.
            animationStyle = (int) (Math.random() * 5);
        }
        switch (animationStyle) {
            case 1:
                translateAnimation = new TranslateAnimation(0, 0, -height, 0);
                break;
            case 2:
                translateAnimation = new TranslateAnimation(0, 0, height, 0);
                break;
            case 3:
                translateAnimation = new TranslateAnimation(-width, 0, 0, 0);
                break;
            case 4:
                translateAnimation = new TranslateAnimation(width, 0, 0, 0);
                break;
        }
        translateAnimation.setDuration(3000);
        bannerView.startAnimation(translateAnimation);
    }

    /**
     * Removes every child of the container, not just the banner; nulling bannerView stops pending
     * Glide callbacks from reaching the old view.
     */
    private void removeAdContainerView() {
        if (bannerView != null) {
            bannerView = null;
        }
        if (adContainerView != null && adContainerView.getChildCount() > 0) {
            adContainerView.removeAllViews();
        }
    }

    /**
     * Hides the container and drops every queued message, including a pending REMOVE_VIEW or
     * RELOAD_VIEW.
     */
    private void destroy() {
        removeAdContainerView();
        if (adContainerView != null) {
            adContainerView.setVisibility(View.GONE);
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Inner class so it can read the manager's durations and flags; it runs on the Looper bound in
     * init.
     */
    private class BannerHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReferenceContext.get() != null) {
                switch (msg.what) {
                    // destroy runs first because it empties the queue; posting RELOAD_DATA before
                    // it would lose that message. With intervalDuration zero or less the banner
                    // stays gone.
                    case REMOVE_VIEW:
                        L.e("BbAd", "XMBannerManager_onAdDismiss");
                        destroy();
                        adContract.onAdDismiss(position);
                        if (intervalDuration > 0) {
                            isCanShowCycle = true;
                            handler.sendEmptyMessageDelayed(RELOAD_DATA, intervalDuration);
                        }
                        break;
                    case RELOAD_VIEW:
                        if (isCanReload) {
                            // Remaining time handed to the AdContract; for example 30000 - 10000 =
                            // 20000, while 10000 - 10000 = 0 ends the cycle through REMOVE_VIEW.
                            int duration = showDuration - changeDuration;
                            if (duration <= 0) {
                                sendEmptyMessage(REMOVE_VIEW);
                                break;
                            }
                            destroy();
                            adContract.onAdReload(XMBannerManager.this, position, duration, isLoadFailed);
                        } else {
                            // Without destroy the container stays visible and the first
                            // REMOVE_VIEW stays queued, so the new banner keeps the cycle's
                            // original end time.
                            removeAdContainerView();
                            loadBanner();
                        }
                        break;
                    case RELOAD_DATA://重新加载广告
                        if (isCanReload) {
                            // Unlike RELOAD_VIEW, no check on the difference here, so a zero or
                            // negative value can reach onAdReload.
                            int duration = showDuration - changeDuration;
                            adContract.onAdReload(XMBannerManager.this, position, duration, isLoadFailed);
                        } else {
                            removeAdContainerView();
                            // destroy hid the container in REMOVE_VIEW, so it is made visible
                            // again before the new load.
                            adContainerView.setVisibility(View.VISIBLE);
                            loadBanner();
                        }
                        break;
                }
            } else {
                this.removeCallbacksAndMessages(null);
            }
        }
    }

}
