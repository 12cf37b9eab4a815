/*
 * Shows a Baidu splash ad in the host container and runs its own one-second countdown, which
 * reports dismissal to the contract when it reaches zero. init gives the container full-size
 * RelativeLayout params with a 100 dp bottom margin, creates the handler and constructs SplashAd
 * with this as listener. The SDK callbacks report show, click, failure and dismissal, and show and
 * click also post counts for adInfoBean. onAdPresent starts the countdown from 5, resume restarts
 * it from 2, and pause, stop and release clear any pending tick.
 */
package com.ralbetec.jalnoren.android.ad.baidu;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.ralbetec.jalnoren.android.ad.bean.AdInfoBean;
import com.ralbetec.jalnoren.android.ad.bean.AdParamBean;
import com.ralbetec.jalnoren.android.ad.manager.AdManagerInterface;
import com.ralbetec.jalnoren.android.ad.mvp.AdContract;
import com.ralbetec.jalnoren.android.ad.util.CommonUtil;
import com.ralbetec.jalnoren.android.ad.util.L;

import java.lang.ref.WeakReference;
import java.util.Locale;

/*****************************************************************
 * 百度开屏广告
 *****************************************************************/
public class BaiduSplashManager implements SplashAdListener, AdManagerInterface {
    private AdContract adContract;
    private WeakReference<Context> weakReferenceContext;
    private Handler handler;

    private boolean isShowAdSkipView;//是否展示跳过按钮
    private TextView adSkipView;     //跳过按钮
    private int showTime;            //展示时间
    private AdInfoBean adInfoBean;   //广告业务参数

    @Override
    public void init(Context context, AdContract adContract, AdParamBean adParamBean) {
        this.weakReferenceContext = new WeakReference<>(context);
        this.adContract = adContract;

        ViewGroup adContainerView = adParamBean.getAdContainerView();

        isShowAdSkipView = adParamBean.getAdSplashBean().isShowAdSkipView();
        // With one tick per second after onAdPresent, 5 means dismissal about five seconds after
        // the ad appears.
        showTime = 5;
        adInfoBean = adParamBean.getAdSplashBean().getAdInfoBean();

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Replaces the container's params, leaving 100 dp free at the bottom of the parent.
        params.setMargins(0, 0, 0, CommonUtil.dp2px(100));
        adContainerView.setLayoutParams(params);

        handler = new AdHandler();

        //设置百度AppId
        SplashAd.setAppSid(context, adParamBean.getPlatformAppId());
        //创建开屏广告实例
        new SplashAd(context, adContainerView, this, adParamBean.getPlatformPlaceId(), true);
    }

    @Override
    public void resume() {
        L.e("BbAd", "BaiduSplashManager_resume");
        if (handler != null) {
            // Checks only for the handler, so calling it any time after init starts a countdown: 2
            // becomes 1 after one second and 0 after two, which reports dismissal.
            showTime = 2;
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    @Override
    public void stop() {
        L.e("BbAd", "BaiduSplashManager_stop");
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void pause() {
        L.e("BbAd", "BaiduSplashManager_pause");
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void release() {
        L.e("BbAd", "BaiduSplashManager_release");
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    //--------------------百度广告接口--------------------
    //广告展示成功
    @Override
    public void onAdPresent() {
        L.e("BbAd", "BaiduSplashManager_onAdPresent");
        CommonUtil.postAdViewCount(weakReferenceContext.get(), adInfoBean, 2);
        adContract.onAdShow(2, 1, 3, "");
        // Message 0 waits one second before the first tick.
        handler.sendEmptyMessage(0);
    }

    //广告展示消失
    @Override
    public void onAdDismissed() {
        L.e("BbAd", "BaiduSplashManager_onAdDismissed");
        // The countdown reaching zero also calls onAdDismiss(""), so this is one of two paths to
        // it.
        adContract.onAdDismiss("");
    }

    //广告展示失败
    @Override
    public void onAdFailed(String reason) {
        L.e("BbAd", "BaiduSplashManager_onAdFailed：" + reason);
        adContract.onAdFailed();
    }

    //广告被点击
    @Override
    public void onAdClick() {
        L.e("BbAd", "BaiduSplashManager_onAdClick");
        CommonUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean, 2);
        // The third code is 0 here, where onAdShow passes 3.
        adContract.onAdClick(2, 1, 0, "");
    }

    //-----------------------------
    private class AdHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the context is collected, pending ticks are dropped and no dismissal is
            // reported.
            if (weakReferenceContext.get() != null) {
                switch (msg.what) {
                    case 0:
                        //开始倒计时
                        sendEmptyMessageDelayed(1, 1000);
                        break;
                    case 1:
                        //倒计时
                        showTime--;
                        if (showTime > 0) {
                            if (adSkipView != null && isShowAdSkipView) {
                                // Locale.ENGLISH keeps the digits ASCII whatever the device
                                // locale.
                                adSkipView.setText(String.format(Locale.ENGLISH, "%d", showTime));
                            }
                            sendEmptyMessageDelayed(1, 1000);
                        } else {
                            adContract.onAdDismiss("");
                        }
                        break;
                }
            } else {
                removeCallbacksAndMessages(null);
            }
        }
    }

}
