/*
 * Shows an in-house full-screen splash ad inside the caller's container and counts it down to
 * dismissal. init parses the ad config, reports failure if the link already has a download record,
 * and settles the countdown length and picture. It then posts message 0 to an AdHandler, which
 * inflates the layout and starts a Glide image load. The countdown begins only once the image is
 * ready: message 1 ticks once a second, updates the skip label and calls onAdDismiss at zero.
 * Image clicks dispatch on the invoke type, with downloads routed through message 2; pause, stop
 * and release clear queued messages, and resume restarts a short countdown.
 */
package com.ralbetec.jalnoren.android.ad.own;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.android.setting.WebViewActivity;
import com.ralbetec.jalnoren.android.ad.bean.AdDetailBean;
import com.ralbetec.jalnoren.android.ad.bean.AdInfoBean;
import com.ralbetec.jalnoren.android.ad.bean.AdParamBean;
import com.ralbetec.jalnoren.android.ad.bean.SystemDownloadBean;
import com.ralbetec.jalnoren.android.ad.interfaces.DownloadDialogInterface;
import com.ralbetec.jalnoren.android.ad.manager.AdManagerInterface;
import com.ralbetec.jalnoren.android.ad.mvp.AdContract;
import com.ralbetec.jalnoren.android.ad.util.CommonUtil;
import com.ralbetec.jalnoren.android.ad.util.DownloadUtil;
import com.ralbetec.jalnoren.android.ad.util.L;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

/**
 * 自家apk开屏广告实现类
 */
public class OwnSplashManager implements View.OnClickListener, AdManagerInterface {
    private ViewGroup adContainerView;
    /**
     * Held weakly so queued messages do not keep the activity alive; once it is cleared, the
     * handler drops every message instead of acting.
     */
    private WeakReference<Context> weakReferenceContext;
    private AdContract adContract;
    private AdInfoBean adInfoBean;
    private AdDetailBean adDetailBean;

    /**
     * Null until init finds a valid picture, and the lifecycle methods skip their work while it is
     * null.
     */
    private Handler handler;
    private String imgUrl;
    /**
     * Seconds left on the countdown; each message 1 decrements it before comparing with zero.
     */
    private int showTime;
    private boolean isShowAdSkipView;

    /**
     * Assigned in onAdShow; before that, ticks skip updating the skip view.
     */
    private LinearLayout ll_ad_skip;
    private TextView tv_ad_second, tv_ad_skip;

    @Override
    public void init(Context context, AdContract adContract, AdParamBean adParamBean) {
        weakReferenceContext = new WeakReference<>(context);
        this.adContract = adContract;
        this.adInfoBean = adParamBean.getAdSplashBean().getAdInfoBean();
        AdDetailBean tmpAdDetailBean = new Gson().fromJson(adInfoBean.getAdConfig(), new TypeToken<AdDetailBean>(){}.getType());
        // The detail bean is kept only after this check, so an ad failed here leaves adDetailBean,
        // the container and the handler unset.
        if (DownloadUtil.queryAdAppDownBean(context, tmpAdDetailBean.getLinkUrl()) != null){
            adContract.onAdFailed();
            return;
        }
        this.adDetailBean = tmpAdDetailBean;
        this.adContainerView = adParamBean.getAdContainerView();
        this.isShowAdSkipView = adParamBean.getAdSplashBean().isShowAdSkipView();
        // A non-positive show time falls back to 5. With 5, the first tick after load shows 4, and
        // the fifth tick reaches 0 and dismisses, about five seconds after the image is ready.
        this.showTime = adParamBean.getAdSplashBean().getShowTime() <=0 ? 5 : adParamBean.getAdSplashBean().getShowTime();
        List<AdDetailBean.MainPick> mainPickArrayList = adDetailBean.getMainPicList();
        int position = CommonUtil.getNativeAdShowPosition(adInfoBean.getShowType(), mainPickArrayList);
        // With no valid picture index no handler is created, so nothing is shown and no callback
        // is made.
        if (position >= 0 && position < mainPickArrayList.size()) {
            imgUrl = mainPickArrayList.get(position).getPicUrl();
            handler = new AdHandler();
            // The view is built in a later handler message rather than inside init.
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void resume() {
        L.e("BbAd", "OwnSplashManager_resume");
        if (handler != null){
            // Resume always restarts from 2. The tick after one second shows 1 and the next one
            // dismisses, about two seconds later whatever time was left. Clearing queued messages
            // first keeps a single tick chain.
            showTime = 2;
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    @Override
    public void stop() {
        L.e("BbAd", "OwnSplashManager_stop");
        if (handler != null){
            // Removing every queued message halts the countdown; showTime keeps its value until
            // resume overwrites it.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void pause() {
        L.e("BbAd", "OwnSplashManager_pause");
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void release() {
        L.e("BbAd", "OwnSplashManager_release");
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    private class AdHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the context is gone, any message clears the queue instead of acting.
            if (weakReferenceContext.get() != null) {
                switch (msg.what) {
                    case 0:
                        onAdShow();
                        break;
                    case 1:
                        showTime--;
                        if (showTime > 0) {
                            // When the flag allows and the views exist, every tick writes the
                            // remaining seconds and makes the skip view visible.
                            if (isShowAdSkipView) {
                                if (tv_ad_second != null && ll_ad_skip != null) {
                                    tv_ad_second.setText(String.format(Locale.ENGLISH, "%d", showTime));
                                    ll_ad_skip.setVisibility(View.VISIBLE);
                                }
                            }
                            sendEmptyMessageDelayed(1, 1000);
                        } else {
                            adContract.onAdDismiss("");
                        }
                        break;
                    // Sent by a download-type click. Confirming the dialog posts the click count
                    // and dismisses the ad, while cancelling queues another tick one second later.
                    case 2:
                        SystemDownloadBean systemDownloadBean = new SystemDownloadBean();
                        systemDownloadBean.setName(adDetailBean.getAppInfo().getName());
                        systemDownloadBean.setUrl(adDetailBean.getLinkUrl());
                        systemDownloadBean.setDesc(adDetailBean.getAppInfo().getDescribe());
                        systemDownloadBean.setDownloadConfirm(1 == adDetailBean.getAppInfo().getIsConfirm());
                        DownloadUtil.startDownload(weakReferenceContext.get(), systemDownloadBean, new DownloadDialogInterface() {
                            @Override
                            public void onConfirm() {
                                CommonUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean, 0);
                                adContract.onAdDismiss("");
                            }

                            @Override
                            public void onCancel() {
                                sendEmptyMessageDelayed(1, 1000);
                            }
                        });
                        break;
                }
            } else {
                removeCallbacksAndMessages(null);
            }
        }
    }

    private void onAdShow() {
        // Inflated without attaching and then added by hand, so the container's layout params are
        // applied and the view is attached once.
        View view = LayoutInflater.from(weakReferenceContext.get()).inflate(R.layout.ad_view_splash_full, adContainerView, false);
        final ImageView iv_ad = view.findViewById(R.id.ad_splash_iv_ad);
        ImageView iv_ad_sign = view.findViewById(R.id.ad_splash_iv_ad_sign);
        // The ad sign image is always hidden for in-house ads.
        iv_ad_sign.setVisibility(View.GONE);
        ll_ad_skip = view.findViewById(R.id.ad_splash_ll_ad_skip);
        tv_ad_second = view.findViewById(R.id.ad_splash_tv_second);
        tv_ad_skip = view.findViewById(R.id.ad_splash_tv_skip);
        adContainerView.addView(view);
        // Skip reports a "skip" analysis event and dismisses at once, without waiting for the
        // countdown.
        tv_ad_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adContract.onAdAnalyse("skip");
                adContract.onAdDismiss("");
            }
        });
        // The application context is passed to Glide, so the load is not tied to the activity's
        // lifecycle. SOURCE keeps the downloaded original on disk.
        Glide.with(this.weakReferenceContext.get().getApplicationContext())
                .load(imgUrl)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Returning false lets Glide go on with its default failure handling for
                        // the target.
                        adContract.onAdFailed();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // The height keeps the picture's aspect ratio at the view's content width.
                        // For a 1080-pixel-wide view with no padding and a 720x1280 image: 1080 /
                        // 720 * 1280 = 1920 pixels.
                        ViewGroup.LayoutParams layoutParams = iv_ad.getLayoutParams();
                        float scaledHeight = (float) (iv_ad.getWidth() - iv_ad.getPaddingLeft() - iv_ad.getPaddingRight())
                                / resource.getIntrinsicWidth() * resource.getIntrinsicHeight();
                        layoutParams.height = Math.round(scaledHeight) + iv_ad.getPaddingTop() + iv_ad.getPaddingBottom();
                        iv_ad.setLayoutParams(layoutParams);
                        // The countdown, view count and show callback start only once the image is
                        // ready. A failed load runs none of them. A tick a resume already queued
                        // is replaced, so only one countdown runs.
                        handler.removeMessages(1);
                        handler.sendEmptyMessageDelayed(1, 1000);
                        CommonUtil.postAdViewCount(weakReferenceContext.get(), adInfoBean, 0);
                        adContract.onAdShow(0, 1, 3, "");
                        // The image becomes clickable only after it has loaded.
                        iv_ad.setOnClickListener(OwnSplashManager.this);
                        return false;
                    }
                })
                .into(iv_ad);
    }

    @Override
    public void onClick(View view) {
        // The third onAdClick argument tells the caller what the click does: 0 for the web view, 2
        // for a download, 1 for a view intent, 3 for type 3 and 4 for any other type. The last two
        // only post the click count.
        switch (adInfoBean.getInvokType()) {
            case 1:
                adContract.onAdClick(0, 1, 0, "");
                Intent intent = new Intent(weakReferenceContext.get(), WebViewActivity.class);
                intent.putExtra("title", adDetailBean.getLinkInfo().getTitle());
                intent.putExtra("url", adDetailBean.getLinkUrl());
                weakReferenceContext.get().startActivity(intent);
                ((Activity) weakReferenceContext.get()).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                CommonUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean, 0);
                break;
            case 2:
                adContract.onAdClick(0, 1, 2, "");
                // Unlike the other branches, the download click count is posted only when the
                // dialog is confirmed, inside message 2.
                handler.sendEmptyMessage(2);
                break;
            case 4:
                adContract.onAdClick(0, 1, 1, "");
                Intent marketIntent = new Intent();
                marketIntent.setAction(Intent.ACTION_VIEW);
                marketIntent.setData(Uri.parse(adDetailBean.getLinkUrl()));
                weakReferenceContext.get().startActivity(marketIntent);
                CommonUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean, 0);
                break;
            case 3:
                adContract.onAdClick(0, 1, 3, "");
                CommonUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean, 0);
                break;
            default:
                adContract.onAdClick(0, 1, 4, "");
                CommonUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean, 0);
                break;
        }
    }
}
