/*
 * Shows the ad SDK's own splash ad inside a layout added to the host's container. init inflates
 * that layout and constructs a SplashAD, which loads and displays the ad itself and reports back
 * through the SplashADListener methods here. Those callbacks reveal the skip row, update the
 * seconds label, forward show, click, failure and dismissal to AdContract, and post view and click
 * counts. pause and resume only toggle a flag that holds back dismissals, and stop and release do
 * nothing.
 */
package com.ralbetec.jalnoren.android.ad.gdt;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.ralbetec.jalnoren.android.ad.bean.AdInfoBean;
import com.ralbetec.jalnoren.android.ad.bean.AdParamBean;
import com.ralbetec.jalnoren.android.ad.manager.AdManagerInterface;
import com.ralbetec.jalnoren.android.ad.mvp.AdContract;
import com.ralbetec.jalnoren.android.ad.util.CommonUtil;
import com.ralbetec.jalnoren.android.ad.util.L;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class GdtSplashManager implements SplashADListener,AdManagerInterface{

    private AdContract adContract;

    private ViewGroup adContainerView;

    private LinearLayout ll_ad_skip;

    private TextView tv_ad_skip;

    private TextView tv_ad_second;

    private AdInfoBean adInfoBean;

    private WeakReference<Context> weakReferenceContext;

    /**
     * 是否启用跳过
     */
    private boolean isShowAdSkipView;

    /**
     * 是否暂停
     */
    private boolean isOnPause=false;

    @Override
    public void init(Context context,AdContract adContract, AdParamBean adParamBean) {
        MultiProcessFlag.setMultiProcess(true);
        weakReferenceContext=new WeakReference<>(context);
        this.adContract=adContract;
        adContainerView = adParamBean.getAdContainerView();
        isShowAdSkipView=adParamBean.getAdSplashBean().isShowAdSkipView();
        adInfoBean=adParamBean.getAdSplashBean().getAdInfoBean();
        View view = LayoutInflater.from(weakReferenceContext.get()).inflate(R.layout.ad_view_splash_gdt, adContainerView, false);
        FrameLayout adContainer = (FrameLayout) view.findViewById(R.id.ad_splash_fl_ad_container);
        ll_ad_skip = (LinearLayout) view.findViewById(R.id.ad_splash_ll_ad_skip);
        tv_ad_second = (TextView) view.findViewById(R.id.ad_splash_tv_second);
        tv_ad_skip = (TextView) view.findViewById(R.id.ad_splash_tv_skip);
        adContainerView.addView(view);
        // The context must be an Activity, since it is cast here. The skip row is handed to the
        // SDK as its skip view, and no reference to the ad object is kept.
        new SplashAD((Activity) context, adContainer,ll_ad_skip, adParamBean.getPlatformAppId(),adParamBean.getPlatformPlaceId(), this, 3000);
    }

    @Override
    public void resume() {
        // Lets later dismissals reach the host again.
        isOnPause=false;
    }

    @Override
    public void stop() {
    }

    @Override
    public void pause() {
        L.e("BbAd","GdtSplashManager_pause");
        // Cleared again by resume. Dismissals that arrive in between are not forwarded.
        isOnPause=true;
    }

    @Override
    public void release() {
    }

    @Override
    public void onADDismissed() {
        L.e("BbAd","GdtSplashManager_onADDismissed");
        if(!isOnPause){
            adContract.onAdDismiss("");
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        L.e("BbAd","GdtSplashManager_onNoAD");
        // Only the failure is reported; the inflated layout stays in the container.
        adContract.onAdFailed();
    }

    @Override
    public void onADPresent() {
        L.e("BbAd","GdtSplashManager_onADPresent");
        // The skip row is shown only when the settings enable it, although the SDK receives it in
        // init either way.
        if(isShowAdSkipView){
            ll_ad_skip.setVisibility(View.VISIBLE);
        }
        adContract.onAdShow(1,1,4,"");
        CommonUtil.postAdViewCount(weakReferenceContext.get(),adInfoBean,1);//上报监播
    }

    @Override
    public void onADClicked() {
        L.e("BbAd","GdtSplashManager_onADClicked");
        adContract.onAdClick(1,1,4,"");
        // The click goes both to the host and to the monitoring counter.
        CommonUtil.postAdClickCount(weakReferenceContext.get(),adInfoBean,1);//上报监播
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        // Truncates to whole seconds: 4500 ms shows 4, and anything under 1000 ms gives 0, which
        // leaves the previous label text in place.
        int time=(int)(millisUntilFinished/1000);
        L.e("BbAd","GdtSplashManager_onADTick："+time);
        if(time>0){
            tv_ad_second.setText(String.format(Locale.ENGLISH,"%d", time));
        }
    }

}
