/*
 * Shows a splash ad assembled from native ad data, not from a ready-made splash view. init reads
 * the splash settings and requests ads. onADLoaded wraps each result in an AdBean and posts
 * message 0 to the handler. The handler then renders only the first bean, in one of two layouts
 * chosen by style. Once the ad image loads, onImageResourceReady records the exposure, wires
 * clicks and starts a one-second countdown that the handler runs on message 1 until showTime
 * reaches zero and a dismissal is reported. The lifecycle methods act only on the handler queue
 * and, for resume, on showTime; every outcome reaches the host through AdContract.
 */
package com.ralbetec.jalnoren.android.ad.gdt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GdtNativeSplashManager implements NativeAD.NativeAdListener,AdManagerInterface{

    /**
     * Receives every result of this manager: show, click, analytics, failure and dismissal.
     */
    private AdContract adContract;

    private ViewGroup adContainerView;

    /**
     * Skip row of the rendered layout, set in onAdShow. It stays null until an ad is rendered,
     * which is why the countdown tick checks it before use.
     */
    private LinearLayout ll_ad_skip;

    private TextView tv_ad_skip;

    /**
     * Label with the seconds left; each tick that leaves showTime above zero updates it.
     */
    private TextView tv_ad_second;

    private ImageView iv_ad_sign;

    /**
     * Layout choice from the splash settings. 300 renders the full-screen image layout, and 301
     * renders the image over a background with a description and an action button. Any other value
     * inflates nothing.
     */
    private int style;

    /**
     * Seconds left on the countdown. init replaces zero or negative settings with 5, the handler
     * decrements it once per tick, and resume sets it to 2.
     */
    private int showTime;

    /**
     * Optional image source for the style 301 background; if it is empty or null, the bundled
     * background drawable is used.
     */
    private String backgroundResource;

    /**
     * Optional image source for the style 301 action button, with the same bundled fallback.
     */
    private String buttonResource;

    /**
     * Reporting configuration passed to the view and click counters; its fill-confirm value also
     * decides whether app downloads ask first.
     */
    private AdInfoBean adInfoBean;

    /**
     * Held weakly so queued messages do not keep the host context alive; once it is cleared, the
     * handler stops doing work.
     */
    private WeakReference<Context> weakReferenceContext;

    /**
     * Created at the end of init; all show and countdown messages go through it.
     */
    private Handler handler;

    /**
     * Replaced on every load; only its first element is displayed.
     */
    private List<AdBean> adBeanList =new ArrayList<>();

    /**
     * 是否启用跳过
     */
    private boolean isShowAdSkipView;

    @Override
    public void init(Context context,AdContract adContract, AdParamBean adParamBean) {
        // Puts the ad SDK in multi-process mode before the native ad object below is created.
        MultiProcessFlag.setMultiProcess(true);
        weakReferenceContext=new WeakReference<>(context);
        this.adContract=adContract;
        adContainerView = adParamBean.getAdContainerView();
        style=adParamBean.getAdSplashBean().getStyle();
        isShowAdSkipView=adParamBean.getAdSplashBean().isShowAdSkipView();
        // Example: a configured showTime of 0 or -3 becomes 5, while 3 stays 3.
        showTime=adParamBean.getAdSplashBean().getShowTime()<=0?5:adParamBean.getAdSplashBean().getShowTime();
        backgroundResource=adParamBean.getAdSplashBean().getBackgroundResource();
        buttonResource=adParamBean.getAdSplashBean().getButtonResource();
        adInfoBean=adParamBean.getAdSplashBean().getAdInfoBean();
        // Results come back through this object's NativeAdListener methods; the number of ads
        // requested comes from the splash settings.
        NativeAD nativeAD=new NativeAD(context, adParamBean.getPlatformAppId(), adParamBean.getPlatformPlaceId(), this);
        nativeAD.loadAD(adParamBean.getAdSplashBean().getCount());
        handler=new GdtNativeSplashManager.AdHandler();
    }

    @Override
    public void resume() {
        L.e("BbAd","GdtNativeSplashManager_resume");
        // Restarts a short countdown: with showTime 2, the first tick shows 1 and the second
        // dismisses, about two seconds in all. Clearing the queue first drops any tick or pending
        // show message, so only one chain runs from here.
        if(handler!=null){
            showTime=2;
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(1,1000);
        }
    }

    @Override
    public void stop() {
        L.e("BbAd","GdtNativeSplashManager_stop");
        if(handler!=null){
            // Freezes the countdown by dropping queued ticks; showTime keeps its value, but resume
            // overwrites it.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void pause() {
        L.e("BbAd","GdtNativeSplashManager_pause");
        if(handler!=null){
            // Same freeze as stop; a later resume counts down from 2 seconds, not from the
            // remaining time.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void release() {
        L.e("BbAd","GdtNativeSplashManager_release");
        if(handler!=null){
            // Drops queued work so no show or tick runs afterwards.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onADLoaded(List<NativeADDataRef> adDataRefList) {
        L.e("BbAd", "GdtNativeSplashManager_onADLoaded：" );
        // A fresh list, so beans from an earlier load are never displayed.
        adBeanList =new ArrayList<>();
        for (int i = 0; i < adDataRefList.size(); i++) {
            NativeADDataRef adData = adDataRefList.get(i);
            AdBean adBean=new AdBean();
            adBean.setPlatform(AdConstant.PLATFORM.GDT);
            adBean.setStyle(style);
            // An app entry whose status is not 1 becomes type 2, which gets the app button text
            // and the optional download dialog. Every other entry, including an app with status 1,
            // is type 1.
            if(adData.isAPP()&&(1!=adData.getAPPStatus())){
                adBean.setType(2);
                adBean.setName(adData.getTitle());
                // Confirmation is required only when the fill-confirm value is exactly 1.
                adBean.setDownloadConfirm(1==adInfoBean.getFillIsConfirm());
            }else{
                adBean.setType(1);
            }
            adBean.setIcon(adData.getIconUrl());
            adBean.setTitle(adData.getTitle());
            adBean.setDesc(adData.getDesc());
            adBean.setImg(adData.getImgUrl());
            // Keeps the SDK object so exposure and clicks can be reported on it later.
            adBean.setPlatformBean(adData);
            adBeanList.add(adBean);
        }
        // Rendering is posted to the handler, not done inside this callback. An empty result is
        // reported as a dismissal, not as a failure.
        if(!adBeanList.isEmpty()){
            handler.sendEmptyMessage(0);
        }else{
            adContract.onAdDismiss("");
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        L.e("BbAd", "GdtNativeSplashManager_onNoAD：" + adError.getErrorMsg());
        // No fill ends the splash through the failure callback; nothing has been inflated at this
        // point.
        adContract.onAdFailed();
    }

    @Override
    public void onADStatusChanged(NativeADDataRef adData) {
        L.e("BbAd", "GdtNativeSplashManager_onADStatusChanged：");
    }

    @Override
    public void onADError(NativeADDataRef adData, AdError adError) {
        L.e("BbAd", "GdtNativeSplashManager_onADError：");
        // An error on any single ad is reported as a failure of the whole splash.
        adContract.onAdFailed();
    }

    /**
     * Message 0 renders the ad, and message 1 is one countdown tick. Both run on the thread whose
     * looper was current when init created this handler.
     */
    private class AdHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Once the context is gone, every queued message is discarded, and nothing further is
            // shown or dismissed.
            if(weakReferenceContext.get()!=null){
                switch (message.what) {
                    case 0:
                        onAdShow();
                        break;
                    case 1:
                        // Traced with showTime 5: ticks leave 4, 3, 2 and 1 on the label one
                        // second apart, and the fifth tick reaches 0 and dismisses.
                        showTime--;
                        if(showTime>0){
                            if(isShowAdSkipView&&tv_ad_second!=null && ll_ad_skip!=null){
                                tv_ad_second.setText(String.format(Locale.ENGLISH,"%d", showTime));
                                ll_ad_skip.setVisibility(View.VISIBLE);
                            }
                            // Each tick schedules the next one; the chain ends only at zero or
                            // when the queue is cleared.
                            handler.sendEmptyMessageDelayed(1,1000);
                        }else{
                            adContract.onAdDismiss("");
                        }
                        break;
                    default:
                        break;
                }
            }else{
                handler.removeCallbacksAndMessages(null);
            }
        }
    }

    private void onAdShow(){
        // Only the first loaded ad is shown; the list is non-empty because message 0 is sent only
        // in that case.
        final AdBean adBean= adBeanList.get(0);
        switch (style){
            case 300: {
                // Inflated with the container as parent, so its layout params fit it, but not
                // attached; addView below attaches it.
                View view = LayoutInflater.from(weakReferenceContext.get()).inflate(R.layout.ad_view_splash_full, adContainerView, false);
                final ImageView iv_ad = (ImageView) view.findViewById(R.id.ad_splash_iv_ad);
                // These views are stored in fields so the handler's countdown can update them
                // after this method returns.
                ll_ad_skip = (LinearLayout) view.findViewById(R.id.ad_splash_ll_ad_skip);
                tv_ad_second = (TextView) view.findViewById(R.id.ad_splash_tv_second);
                tv_ad_skip = (TextView) view.findViewById(R.id.ad_splash_tv_skip);
                iv_ad_sign = (ImageView) view.findViewById(R.id.ad_splash_iv_ad_sign);
                iv_ad_sign.setImageDrawable(ContextCompat.getDrawable(weakReferenceContext.get(), R.drawable.ad_sign_gdt));
                adContainerView.addView(view);
                // Glide is bound to the application context, so the request does not follow the
                // host screen's lifecycle.
                Glide.with(weakReferenceContext.get().getApplicationContext())
                        .load(adBean.getImg())
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .listener(new RequestListener<String,GlideDrawable>(){
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                // A failed ad image fails the whole splash; the countdown never
                                // starts, because only onImageResourceReady starts it.
                                adContract.onAdFailed();
                                return false;
                            }
                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                                           boolean isFromMemoryCache, boolean isFirstResource) {
                                ViewGroup.LayoutParams layoutParams = iv_ad.getLayoutParams();
                                // The height keeps the image's aspect ratio at the view's current
                                // content width. Example: a view 1080 px wide with no padding and
                                // a 640 by 960 image gives 960 × 1080 / 640 = 1620 px.
                                layoutParams.height = iv_ad.getPaddingTop() + iv_ad.getPaddingBottom()
                                        + Math.round(
                                        resource.getIntrinsicHeight() * ((float) (iv_ad.getWidth() - iv_ad.getPaddingLeft() - iv_ad.getPaddingRight()) //减去Padding
                                                / resource.getIntrinsicWidth()
                                        )
                                );
                                iv_ad.setLayoutParams(layoutParams);
                                onImageResourceReady(adBean);
                                // Returning false lets Glide still place the drawable into iv_ad.
                                return false;
                            }
                        })
                        .into(iv_ad);
                break;
            }
            case 301: {
                View view = LayoutInflater.from(weakReferenceContext.get()).inflate(R.layout.ad_view_splash, adContainerView, false);
                final ImageView iv_ad_bg= (ImageView) view.findViewById(R.id.ad_splash_iv_ad_bg);
                final TextView tv_ad_desc= (TextView) view.findViewById(R.id.ad_splash_tv_ad_desc);
                final ImageView iv_ad= (ImageView) view.findViewById(R.id.ad_splash_iv_ad);
                final RelativeLayout actionLayout= (RelativeLayout) view.findViewById(R.id.ad_splash_rl_ad_action);
                final ImageView iv_ad_action= (ImageView) view.findViewById(R.id.ad_splash_iv_ad_action);
                final TextView tv_ad_action= (TextView) view.findViewById(R.id.ad_splash_tv_ad_action);
                ll_ad_skip = (LinearLayout) view.findViewById(R.id.ad_splash_ll_ad_skip);
                tv_ad_second = (TextView) view.findViewById(R.id.ad_splash_tv_second);
                tv_ad_skip = (TextView) view.findViewById(R.id.ad_splash_tv_skip);
                iv_ad_sign = (ImageView) view.findViewById(R.id.ad_splash_iv_ad_sign);
                iv_ad_sign.setImageDrawable(ContextCompat.getDrawable(weakReferenceContext.get(), R.drawable.ad_sign_gdt));
                adContainerView.addView(view);
                // The container stays hidden until the ad image and texts are ready, so a
                // half-filled layout is never visible.
                adContainerView.setVisibility(View.INVISIBLE);
                int width = CommonUtil.getCurrentScreenWidth(weakReferenceContext.get());
                int height = CommonUtil.getCurrentScreenHeight(weakReferenceContext.get());
                // The background is sized to the screen minus this 100 dp strip.
                int heightNormal=CommonUtil.dp2px(100);
                RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.addRule(RelativeLayout.BELOW,R.id.ad_splash_iv_ad);
                // Screens shorter than 16:9 pin the action button to the bottom. Example: 800 by
                // 1280 gives 1.6, below 1.78, so the button is bottom-aligned with a 25 dp margin.
                // 1080 by 1920 equals 16:9 exactly and gets a 65 dp gap below the image instead.
                if(((double)height)/width<16/((double)9)){
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.setMargins(0,0,0,CommonUtil.dp2px(25));
                }else{
                    layoutParams.setMargins(0,CommonUtil.dp2px(65),0,CommonUtil.dp2px(25));
                }
                actionLayout.setLayoutParams(layoutParams);
                // Both branches center-crop to the screen width by the screen height minus 100 dp;
                // they differ only in the image source.
                if(TextUtils.isEmpty(backgroundResource)){
                    Glide.with(weakReferenceContext.get().getApplicationContext())
                            .load(R.drawable.ad_splash_ad_bg2)
                            .asBitmap()
                            .centerCrop()
                            .into(new SimpleTarget<Bitmap>(width, height-heightNormal) {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    iv_ad_bg.setImageBitmap(resource);
                                }
                            });
                }else{
                    Glide.with(weakReferenceContext.get().getApplicationContext()).load(backgroundResource)
                            .asBitmap()
                            .centerCrop()
                            .into(new SimpleTarget<Bitmap>(width, height-heightNormal) {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    iv_ad_bg.setImageBitmap(resource);
                                }
                            });
                }
                Glide.with(weakReferenceContext.get().getApplicationContext())
                        .load(adBean.getImg())
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                adContract.onAdFailed();
                                return false;
                            }
                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                                           boolean isFromMemoryCache, boolean isFirstResource) {
                                ViewGroup.LayoutParams layoutParams = iv_ad.getLayoutParams();
                                // Same aspect-ratio sizing as in style 300, applied before the
                                // texts are filled in.
                                layoutParams.height = iv_ad.getPaddingTop() + iv_ad.getPaddingBottom()
                                        + Math.round(
                                                resource.getIntrinsicHeight() * ((float) (iv_ad.getWidth() - iv_ad.getPaddingLeft() - iv_ad.getPaddingRight()) //减去Padding
                                                / resource.getIntrinsicWidth()
                                        )
                                );
                                iv_ad.setLayoutParams(layoutParams);
                                String desc=adBean.getDesc();
                                // Example: a 25-character description shows its first 18
                                // characters plus "...", while one of 18 or fewer characters is
                                // shown whole.
                                if(desc.length()>18){
                                    desc=desc.substring(0,18)+"...";
                                }
                                tv_ad_desc.setText(desc);
                                if(TextUtils.isEmpty(buttonResource)){
                                    Glide.with(weakReferenceContext.get().getApplicationContext())
                                            .load(R.drawable.ad_splash_ad_button).into(iv_ad_action);
                                }else{
                                    Glide.with(weakReferenceContext.get().getApplicationContext())
                                            .load(buttonResource).into(iv_ad_action);
                                }
                                // Type 2 app ads get the "experience now" label, and all others
                                // get "learn more".
                                if(2==adBean.getType()){
                                    tv_ad_action.setText("立即体验");
                                }else{
                                    tv_ad_action.setText("了解更多");
                                }
                                // The container is revealed and the countdown started only after
                                // all content is set.
                                adContainerView.setVisibility(View.VISIBLE);
                                onImageResourceReady(adBean);
                                return false;
                            }
                        })
                        .into(iv_ad);
                break;
            }
            // Unknown styles inflate nothing and leave the container as it was.
            default:break;
        }
        // Skip sends a "skip" analytics event and then ends the splash at once, however much time
        // is left.
        tv_ad_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adContract.onAdAnalyse("skip");//广告统计
                adContract.onAdDismiss("");
            }
        });
    }

    /**
     * Starts the first countdown tick one second from now, replacing any tick a resume already
     * queued. Exposure is reported once per AdBean, even if this runs again.
     */
    private void onImageResourceReady(final AdBean adBean){
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1,1000);
        if(!adBean.isExposed()) {
            ((NativeADDataRef) adBean.getPlatformBean()).onExposured(adContainerView);
            adBean.setExposed(true);
            adContract.onAdShow(1, 1, 3, "");
            // The monitoring view count uses the same reporting configuration as the click counts
            // below.
            CommonUtil.postAdViewCount(weakReferenceContext.get(),adInfoBean, 1);//上报监播
        }
        // A tap anywhere on the container counts as the ad click. It is ignored until the exposure
        // has been reported.
        adContainerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if(adBean.isExposed()) {
                    // For type 2 ads, the host hears of the click first; then the code either asks
                    // for confirmation or clicks through and ends the splash.
                    if (2 == adBean.getType()) {
                        adContract.onAdClick(1, 1, 2, "");
                        if(adBean.isDownloadConfirm()){
                            // The dialog cannot be dismissed by back or an outside tap, so one of
                            // its two buttons always decides.
                            AlertDialog.Builder builder = new AlertDialog.Builder(weakReferenceContext.get());
                            builder.setMessage("确认下载该应用？")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            ((NativeADDataRef) adBean.getPlatformBean()).onClicked(v);
                                            // Confirming hands the click to the SDK, posts the
                                            // click count and ends the splash.
                                            CommonUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean, 1);//上报监播
                                            adContract.onAdDismiss("");
                                        }
                                    })
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Declining queues another countdown tick one second
                                            // later and closes the dialog, leaving the splash on
                                            // screen.
                                            handler.sendEmptyMessageDelayed(1,1000);
                                            dialog.dismiss();
                                        }
                                    }).setCancelable(false);
                            builder.show();
                        }else{
                            ((NativeADDataRef) adBean.getPlatformBean()).onClicked(v);
                            // Without confirmation, the click goes straight to the SDK and the
                            // splash ends.
                            CommonUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean, 1);//上报监播
                            adContract.onAdDismiss("");
                        }
                    } else {
                        // Non-app ads report and forward the click but do not end the splash; any
                        // queued countdown keeps running.
                        adContract.onAdClick(1, 1,1,"");
                        ((NativeADDataRef) adBean.getPlatformBean()).onClicked(v);
                        CommonUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean, 1);//上报监播
                    }
                }
            }
        });
    }
}
