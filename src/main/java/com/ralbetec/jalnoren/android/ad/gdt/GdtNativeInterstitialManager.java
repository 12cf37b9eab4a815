/*
 * Shows a single native ad from the GDT SDK as a small corner interstitial inside a container
 * supplied by the caller. It reports requests, shows, clicks, failures and dismissals back through
 * AdContract. init copies the display settings and calls loadNativeInterstitial, which requests
 * one ad. The SDK answers through onADLoaded, which inflates a sized layout and keeps it invisible
 * until Glide has loaded the icon; it then records exposure and wires the close and click
 * handlers. Timing runs through AdHandler messages: 0 reloads after changeDuration, 1 dismisses
 * after showDuration or a close tap, and 2 reloads after intervalDuration. destroy clears the
 * container and all pending messages, so release or a dismiss stops every cycle.
 */
package com.ralbetec.jalnoren.android.ad.gdt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;
import com.ralbetec.jalnoren.android.ad.base.AdConstant;
import com.ralbetec.jalnoren.android.ad.bean.AdBean;
import com.ralbetec.jalnoren.android.ad.bean.AdParamBean;
import com.ralbetec.jalnoren.android.ad.manager.AdManagerInterface;
import com.ralbetec.jalnoren.android.ad.mvp.AdContract;
import com.ralbetec.jalnoren.android.ad.util.CommonUtil;
import com.ralbetec.jalnoren.android.ad.util.L;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 原生插屏广告管理类
 */
public class GdtNativeInterstitialManager implements NativeAD.NativeAdListener, AdManagerInterface {
    /**
     * AdHandler checks this reference on each message and drops all queued work once it has been
     * cleared.
     */
    private WeakReference<Context> weakReferenceContext;//弱引用Context
    private Handler handler;
    private AdContract adContract;
    private String platformAppId;
    private String platformPlaceId;

    /**
     * Receives the inflated interstitial and also carries the ad click listener. destroy sets it
     * GONE, and message 2 makes it VISIBLE again.
     */
    private ViewGroup adContainerView;//广告容器
    /**
     * Set to null by removeAdContainerView, so a Glide callback that arrives late sees that its
     * view was removed and skips showing it.
     */
    private View interstitialView;//原生插屏-view
    private ImageView iv_ad_close;//原生插屏-关闭

    /**
     * Both start from the banner settings, but onADLoaded overwrites width with the measured title
     * width and height with the layout height. loadAnimation uses both as slide distances.
     */
    private int width;//宽
    private int height;//高

    /**
     * Used as the delay for message 1 (auto dismiss). It is scheduled only on the first show of a
     * cycle.
     */
    private int showDuration;//隐藏时长（0：不隐藏）（毫秒）
    /**
     * Used as the delay for message 2 after a dismiss. A positive value also re-arms
     * isCanShowCycle.
     */
    private int intervalDuration;//间隔时长（0：关闭后不再展现）（毫秒）
    /**
     * Used as the delay for message 0. Each load schedules the next one, so a positive value keeps
     * reloading until destroy clears the queue.
     */
    private int changeDuration;//更换时长（0：不更换）（毫秒）

    private boolean isNeedAnimation;//是否需要动画
    private int animationStyle;//动画方式 1:从上到下 2.从下到上 3.从左到右 4，从右到左 5.随机
    /**
     * In onADLoaded, "corner1" or "corner2" picks the layout and sizes. The value is also passed
     * with every contract callback.
     */
    private String position;//广告位

    /**
     * True until the first show of a cycle schedules the showDuration timer, so reloads from
     * message 0 do not restart that timer. Message 1 sets it back only when intervalDuration > 0.
     */
    private boolean isCanShowCycle = true;//验证广告展现周期

    @Override
    public void init(Context context, AdContract contract, AdParamBean adParamBean) {
        MultiProcessFlag.setMultiProcess(true);
        this.weakReferenceContext = new WeakReference<>(context);
        this.adContract = contract;
        this.platformAppId = adParamBean.getPlatformAppId();
        this.platformPlaceId = adParamBean.getPlatformPlaceId();
        this.adContainerView = adParamBean.getAdContainerView();
        this.width = adParamBean.getAdBannerBean().getWidth();
        this.height = adParamBean.getAdBannerBean().getHeight();
        this.showDuration = adParamBean.getAdBannerBean().getShowDuration();
        this.intervalDuration = adParamBean.getAdBannerBean().getIntervalDuration();
        this.changeDuration = adParamBean.getAdBannerBean().getChangeDuration();
        this.isNeedAnimation = adParamBean.getAdBannerBean().isNeedAnimation();
        this.animationStyle = adParamBean.getAdBannerBean().getAnimationStyle();
        this.position = adParamBean.getAdBannerBean().getPosition();
        // The handler must exist before loadNativeInterstitial, which may post message 0 on it.
        // new Handler() binds to the calling thread's Looper, so init must run on a thread that
        // has one.
        this.handler = new AdHandler();

        loadNativeInterstitial();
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
        L.e("BbAd", "GdtNativeInterstitialManager_release");
        destroy();
    }

    /**
     * 加载原生插屏
     */
    private void loadNativeInterstitial() {
        L.e("BbAd", "GdtNativeInterstitialManager_loadNativeInterstitial");
        // A new NativeAD is built on every load, with this object as its listener, and asks for
        // exactly one ad.
        NativeAD nativeAD = new NativeAD(weakReferenceContext.get(), platformAppId, platformPlaceId, this);
        nativeAD.loadAD(1);

        //计费点-广告请求
        List<AdBean> list = new ArrayList<>();
        // The request is reported right away, before the SDK answers, as a one-item list holding
        // only the platform and position.
        AdBean adBean = new AdBean();
        adBean.setPlatform(AdConstant.PLATFORM.GDT);
        adBean.setPosition(position);
        list.add(adBean);
        adContract.onAdLoad(list);

        //更换时长
        if (changeDuration > 0) {
            // Case 0 in AdHandler clears the container and calls this method again, which posts
            // the next reload. The cycle repeats every changeDuration ms until destroy removes
            // pending messages.
            handler.sendEmptyMessageDelayed(0, changeDuration);
        }
    }

    /**
     * 拉取到原生广告数据
     *
     * @param nativeADDataRefs adList
     */
    @Override
    public void onADLoaded(List<NativeADDataRef> nativeADDataRefs) {
        L.e("BbAd", "GdtNativeInterstitialManager_onADLoaded：");

        //把返回的广告对象封装成AdBean
        List<AdBean> adList = new ArrayList<>();
        // Every returned item is wrapped, but only the first one is displayed.
        for (int i = 0; i < nativeADDataRefs.size(); i++) {
            NativeADDataRef adItem = nativeADDataRefs.get(i);
            final AdBean adBean = new AdBean();
            adBean.setPlatform(AdConstant.PLATFORM.GDT);
            // App ads become type 2 and are always marked for a download confirmation in this
            // class. Everything else is type 0.
            if (adItem.isAPP()) {
                adBean.setType(2);
                adBean.setName(adItem.getTitle());
                adBean.setDownloadConfirm(true);
            } else {
                adBean.setType(0);
            }
            adBean.setIcon(adItem.getIconUrl());
            adBean.setTitle(adItem.getTitle());
            adBean.setDesc(adItem.getDesc());
            adBean.setImg(adItem.getImgUrl());
            // Keeps the SDK object so that exposure and clicks can later be reported against it.
            adBean.setPlatformBean(adItem);
            adList.add(adBean);
        }

        // At least one item is needed: get(0) on an empty list throws IndexOutOfBoundsException.
        AdBean adBean = adList.get(0);
        String adTitle = adBean.getTitle();
        //插屏-布局资源id
        int layoutId = 0;
        //插屏-布局宽
        int realWidth = 0;
        //插屏-布局高
        int realHeight = 0;
        //插屏-内容布局宽
        int sideWidth = 0;
        //插屏-内容布局高
        int topHeight = 0;
        //插屏-内容布局右外边距
        int contentMarginRight = 0;
        //插屏-内容布局上外边距
        int contentMarginTop = 0;
        //插屏-title宽
        int titleWidth = 0;
        //插屏-描边宽
        int marginWidth = 0;
        // Measures the title at the layout's text size so the boxes can fit it. For corner1, a
        // title measuring dp2px(100) stays under the dp2px(112) cap. That gives an outer width of
        // dp2px(100)+dp2px(58)+dp2px(2), a content box of dp2px(100)+dp2px(48)+dp2px(2), a title
        // box of dp2px(100)+dp2px(2), and a height of dp2px(40).
        TextPaint paint = new TextPaint();
        // Only corner1 and corner2 set a layout. corner2 uses the full layout, text scaled by 16,
        // a dp2px(152) cap and larger margins and border.
        switch (position) {
            case "corner1":
                layoutId = R.layout.ad_view_interstitial;
                paint.setTextSize(Resources.getSystem().getDisplayMetrics().scaledDensity * 12);
                titleWidth = (int) paint.measureText(adTitle);
                if (titleWidth > CommonUtil.dp2px(112)) {
                    titleWidth = CommonUtil.dp2px(112);
                }
                realWidth = titleWidth + CommonUtil.dp2px(58);
                sideWidth = titleWidth + CommonUtil.dp2px(48);
                realHeight = CommonUtil.dp2px(40);
                // These overwrite the configured size, so later animations slide by the title
                // width and the layout height.
                width = titleWidth;
                height = realHeight;
                topHeight = CommonUtil.dp2px(30);
                contentMarginRight = CommonUtil.dp2px(10);
                contentMarginTop = CommonUtil.dp2px(10);
                marginWidth = CommonUtil.dp2px(2);
                break;
            case "corner2":
                layoutId = R.layout.ad_view_interstitial_full;
                paint.setTextSize(Resources.getSystem().getDisplayMetrics().scaledDensity * 16);
                titleWidth = (int) paint.measureText(adTitle);
                if (titleWidth > CommonUtil.dp2px(152)) {
                    titleWidth = CommonUtil.dp2px(152);
                }
                realWidth = titleWidth + CommonUtil.dp2px(80);
                sideWidth = titleWidth + CommonUtil.dp2px(68);
                realHeight = CommonUtil.dp2px(55);
                width = titleWidth;
                height = realHeight;
                topHeight = CommonUtil.dp2px(43);
                contentMarginRight = CommonUtil.dp2px(12);
                contentMarginTop = CommonUtil.dp2px(12);
                marginWidth = CommonUtil.dp2px(5);
                break;
        }
        // Inflated against the container without attaching it; addView runs only after the sizes
        // below are set.
        interstitialView = LayoutInflater.from(weakReferenceContext.get()).inflate(layoutId, adContainerView, false);
        RelativeLayout rl_ad = (RelativeLayout) interstitialView.findViewById(R.id.ad_interstitial_rl_ad);
        ImageView iv_ad = (ImageView) interstitialView.findViewById(R.id.ad_interstitial_iv_ad);
        TextView tv_ad_title = (TextView) interstitialView.findViewById(R.id.ad_interstitial_tv_ad_title);
        iv_ad_close = (ImageView) interstitialView.findViewById(R.id.ad_interstitial_iv_ad_close);

        //适配原生插屏
        RelativeLayout.LayoutParams interstitialParams = new RelativeLayout.LayoutParams(realWidth + marginWidth, realHeight);
        // The outer view, content box and title box each add the same border width. The title is
        // placed between the icon and the sign image.
        interstitialView.setLayoutParams(interstitialParams);
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(sideWidth + marginWidth, topHeight);
        rlParams.rightMargin = contentMarginRight;
        rlParams.topMargin = contentMarginTop;
        rl_ad.setLayoutParams(rlParams);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(titleWidth + marginWidth, topHeight);
        titleParams.leftMargin = marginWidth;
        titleParams.addRule(RelativeLayout.LEFT_OF, R.id.ad_interstitial_iv_ad_sign);
        titleParams.addRule(RelativeLayout.RIGHT_OF, R.id.ad_interstitial_iv_ad);
        tv_ad_title.setLayoutParams(titleParams);

        //默认隐藏插屏，避免未加载出图片时，动画就先执行出来
        interstitialView.setVisibility(View.INVISIBLE);
        // Added while still invisible; onResourceReady makes it visible.
        adContainerView.addView(interstitialView);

        // Loads the icon through the application context. Both callbacks return false, which
        // leaves Glide's own handling in place, so the drawable is still set into iv_ad. If the
        // load fails, the view stays invisible and no exposure or click handling is set up.
        Glide.with(weakReferenceContext.get().getApplicationContext()).load(adBean.getIcon()).diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                //展现原生插屏
                tv_ad_title.setText(adBean.getTitle());
                // Null when a reload, a dismiss or release removed the view before the icon
                // arrived; in that case nothing is shown.
                if (interstitialView != null) {
                    interstitialView.setVisibility(View.VISIBLE);
                    onImageResourceReady(adBean);
                }
                return false;
            }
        }).into(iv_ad);

        // Runs as soon as the icon request starts, not when it finishes. The animation, the show
        // timer and the show report therefore happen even while the view is still invisible.
        onAdShow();
    }

    /**
     * 图片加载完成
     */
    private void onImageResourceReady(final AdBean adBean) {
        //曝光接口
        if (!adBean.isExposed()) {
            ((NativeADDataRef) adBean.getPlatformBean()).onExposured(adContainerView);
            // Set after exposure is reported, so a repeated image callback does not report it
            // again. The click listener below ignores taps until this flag is true.
            adBean.setExposed(true);
        }

        //关闭图标点击
        iv_ad_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses message 1, the same path as the showDuration timer, so a tap and the timer
                // dismiss the ad in the same way.
                handler.sendEmptyMessage(1);
            }
        });

        // The listener goes on the whole container, not only on the interstitial view, and each
        // new ad replaces it.
        adContainerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (adBean.isExposed()) {
                    // App ads that need confirmation ask first. A click is reported, and then both
                    // dialog buttons report the same follow-up code, but only the positive button
                    // forwards the click to the SDK.
                    if (2 == adBean.getType() && adBean.isDownloadConfirm()) {
                        //计费点-广告点击
                        adContract.onAdClick(1, 3, 2, position);

                        AlertDialog.Builder builder = new AlertDialog.Builder(weakReferenceContext.get());
                        builder.setMessage("确认下载该应用？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        //计费点-广告跳转
                                        adContract.onAdClick(1, 3, 4, position);

                                        ((NativeADDataRef) adBean.getPlatformBean()).onClicked(view);
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        //计费点-广告跳转
                                        adContract.onAdClick(1, 3, 4, position);

                                        dialog.dismiss();
                                    }
                                })
                                .setCancelable(false);
                        // Not cancelable, so the user must pick one of the two buttons.
                        builder.show();

                    } else {
                        //计费点-广告跳转
                        adContract.onAdClick(1, 3, 3, position);

                        ((NativeADDataRef) adBean.getPlatformBean()).onClicked(view);
                    }
                }
            }
        });
    }

    /**
     * 广告展现
     */
    private void onAdShow() {
        if (isNeedAnimation) {
            loadAnimation();
        }

        //展现周期
        if (isCanShowCycle) {
            // Auto dismiss is scheduled only once per cycle. For example, with showDuration 5000
            // and changeDuration 2000, the reloads at 2 s and 4 s do not move the dismiss at 5 s.
            if (showDuration > 0) {
                handler.sendEmptyMessageDelayed(1, showDuration);
            }
            isCanShowCycle = false;
        }

        //计费点-广告展示
        adContract.onAdShow(1, 3, 3, position);
    }

    /**
     * 拉取广告发生错误
     */
    @Override
    public void onNoAD(AdError error) {
        // Only reports the failure. A reload already posted by loadNativeInterstitial still runs.
        L.e("BbAd", "GdtNativeInterstitialManager_onNoAD");

        //计费点-广告加载失败
        adContract.onAdFailed();
    }

    /**
     * 广告状态变更回调
     */
    @Override
    public void onADStatusChanged(NativeADDataRef adItem) {
        L.e("BbAd", "GdtNativeInterstitialManager_onADStatusChanged");
    }

    /**
     * 广告渲染错误
     */
    @Override
    public void onADError(NativeADDataRef adItem, AdError error) {
        // A render error reports the same failure as a missing ad.
        L.e("BbAd", "GdtNativeInterstitialManager_onADError");

        //计费点-广告加载失败
        adContract.onAdFailed();
    }

    /**
     * Messages run on the Looper of the thread that called init. What values: 0 reloads, 1
     * dismisses, 2 reloads after the interval.
     */
    private class AdHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the Context is gone, every queued message is dropped and nothing more is
            // loaded.
            if (weakReferenceContext.get() == null) {
                removeCallbacksAndMessages(null);
                return;
            }
            switch (msg.what) {
                case 0:
                    //展现原生插屏广告
                    removeAdContainerView();
                    loadNativeInterstitial();
                    break;
                case 1:
                    //关闭时销毁插屏广告
                    L.e("BbAd", "GdtNativeInterstitialManager_onAdDismiss");
                    // Removes the views, hides the container and empties the message queue before
                    // the dismissal is reported.
                    destroy();
                    adContract.onAdDismiss(position);
                    //间隔周期
                    if (intervalDuration > 0) {
                        isCanShowCycle = true;
                        // Posted after destroy has emptied the queue; if it were posted earlier,
                        // destroy would remove it.
                        handler.sendEmptyMessageDelayed(2, intervalDuration);
                    }
                    break;
                case 2:
                    //展现原生插屏广告
                    removeAdContainerView();
                    // Undoes the GONE that destroy set in case 1.
                    adContainerView.setVisibility(View.VISIBLE);
                    loadNativeInterstitial();
                    break;
            }
        }
    }

    /**
     * animationStyle
     * 1.从上到下
     * 2.从下到上
     * 3.从左到右
     * 4.从右到左
     */
    private void loadAnimation() {
        // The default slide from above. It is also used for any style outside 1–4, including 0
        // from the random pick.
        TranslateAnimation animation = new TranslateAnimation(0, 0, -height, 0);

        if (5 == animationStyle) {
            // Truncates to a value from 0 to 4; for example, 0.73 gives 3, which slides in from
            // the left. The result is stored, so later shows reuse that style instead of choosing
            // again.
            animationStyle = (int) (Math.random() * 5.0);
        }
        switch (animationStyle) {
            case 1:
                animation = new TranslateAnimation(0, 0, -height, 0);
                break;
            case 2:
                animation = new TranslateAnimation(0, 0, height, 0);
                break;
            case 3:
                animation = new TranslateAnimation(-width, 0, 0, 0);
                break;
            case 4:
                animation = new TranslateAnimation(width, 0, 0, 0);
                break;
        }
        // Every style runs for 3000 ms and ends at the view's laid-out position.
        animation.setDuration(3000);//设置动画持续时间
        interstitialView.startAnimation(animation);
    }

    /**
     * 清空adContainerView
     */
    private void removeAdContainerView() {
        if (interstitialView != null) {
            interstitialView = null;
        }
        if (adContainerView != null && adContainerView.getChildCount() > 0) {
            // Removes every child of the container, not only the interstitial.
            adContainerView.removeAllViews();
        }
    }

    /**
     * 销毁
     */
    private void destroy() {
        // Used by release and by message 1. Afterwards the container is GONE and no reload,
        // dismiss or interval message is pending.
        removeAdContainerView();
        if (adContainerView != null) {
            adContainerView.setVisibility(View.GONE);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
