/*
 * Shows a Baidu banner pinned to the bottom of a host container and runs its replay cycle on a
 * main-thread handler. init copies the banner settings and calls loadBanner, which attaches a
 * fresh AdView and reports one placeholder AdBean to the contract. The SDK callbacks feed back in:
 * onAdReady may start an entry animation, and the first onAdShow of a cycle schedules the end of
 * display. The handler then rebuilds the banner (message 0), hides it and reports dismissal
 * (message 1), or brings it back after the interval (message 2), while release stops the whole
 * cycle.
 */
package com.ralbetec.jalnoren.android.ad.baidu;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.ralbetec.jalnoren.android.ad.base.AdConstant;
import com.ralbetec.jalnoren.android.ad.bean.AdBean;
import com.ralbetec.jalnoren.android.ad.bean.AdParamBean;
import com.ralbetec.jalnoren.android.ad.manager.AdManagerInterface;
import com.ralbetec.jalnoren.android.ad.mvp.AdContract;
import com.ralbetec.jalnoren.android.ad.util.L;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*****************************************************************
 * 百度横幅广告
 *****************************************************************/
public class BaiduBannerManager implements AdViewListener, AdManagerInterface {
    private AdContract adContract;
    private WeakReference<Context> weakReferenceContext;
    /**
     * Created by the no-argument Handler constructor inside init, so the switch, end and interval
     * messages all run on the thread that called init.
     */
    private Handler handler;

    private ViewGroup adContainerView;
    private int width;
    private int height;
    private int showDuration;        //展示时长
    private int intervalDuration;    //间隔时长
    private int changeDuration;      //切换时长
    private boolean isNeedAnimation; //是否需要动画加载的动作
    private int animationStyle;      //动画样式
    private String platformAppId;    //平台Id
    private String platformPlaceId;  //平台广告位Id
    private String position;         //广告位

    private AdView bannerView;       //百度广告实例
    /**
     * Only the first onAdShow after init, or after a dismissal with a positive interval, schedules
     * the end message; shows after a switch rebuild only report.
     */
    private boolean isCanShowCycle = true;//是否开始循环播放
    /**
     * Set only by release, after which onAdShow neither reports nor schedules.
     */
    private boolean isDestroy = false;

    @Override
    public void init(Context context, AdContract adContract, AdParamBean adParamBean) {
        // Held weakly; AdHandler checks it on every message and drops the whole queue once the
        // context is collected.
        this.weakReferenceContext = new WeakReference<>(context);
        this.adContract = adContract;

        platformAppId = adParamBean.getPlatformAppId();
        platformPlaceId = adParamBean.getPlatformPlaceId();
        adContainerView = adParamBean.getAdContainerView();
        width = adParamBean.getAdBannerBean().getWidth();
        height = adParamBean.getAdBannerBean().getHeight();
        showDuration = adParamBean.getAdBannerBean().getShowDuration();
        intervalDuration = adParamBean.getAdBannerBean().getIntervalDuration();
        changeDuration = adParamBean.getAdBannerBean().getChangeDuration();
        isNeedAnimation = adParamBean.getAdBannerBean().isNeedAnimation();
        animationStyle = adParamBean.getAdBannerBean().getAnimationStyle();
        position = adParamBean.getAdBannerBean().getPosition();

        // Must exist before loadBanner, which may post the first switch message.
        handler = new AdHandler();

        loadBanner();
    }

    /**
     * Each call builds and attaches a new AdView, so the handler paths call removeAdContainerView
     * before calling it again.
     */
    private void loadBanner() {
        L.e("BbAd", "BaiduBannerManager_loadBanner");
        //设置百度AppId
        AdView.setAppSid(weakReferenceContext.get(), platformAppId);
        //初始化百度Banner对象
        bannerView = new AdView(weakReferenceContext.get(), platformPlaceId);
        //设置百度Banner监听
        bannerView.setListener(this);
        //加入到布局中
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adContainerView.addView(bannerView, params);

        // The contract gets a single bean holding only platform and position, sent on every load
        // and rebuild, before Baidu has returned any ad.
        List<AdBean> adBeans = new ArrayList<>();
        AdBean adBean = new AdBean();
        adBean.setPlatform(AdConstant.PLATFORM.BAIDU);
        adBean.setPosition(position);
        adBeans.add(adBean);
        adContract.onAdLoad(adBeans);

        //切换广告
        if (changeDuration > 0) {
            // The rebuild from message 0 comes back here and posts message 0 again, so the banner
            // is replaced every changeDuration ms until destroy clears the queue.
            handler.sendEmptyMessageDelayed(0, changeDuration);
        }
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
        L.e("BbAd", "BaiduBannerManager_release");
        // The flag is raised before the queue is cleared, so a late onAdShow from the SDK cannot
        // schedule a new end message.
        isDestroy = true;
        destroy();
    }

    //--------------------百度广告接口--------------------
    //广告准备完成
    @Override
    public void onAdReady(AdView adView) {
        L.e("BbAd", "BaiduBannerManager_onAdReady");
        // onAdReady can fire again for each rebuilt view, so the animation can replay on every
        // rebuild.
        if (isNeedAnimation) {
            loadAnimation();
        }
    }

    //广告加载动画
    private void loadAnimation() {
        // Starts as top-to-bottom, which is what styles 0 and unknown values keep.
        TranslateAnimation animation = new TranslateAnimation(0, 0, -height, 0);
        //随机判断
        if (5 == animationStyle) {
            // The field is overwritten, so the random pick happens once and sticks for later
            // loads; e.g. Math.random() = 0.73 gives (int) 3.65 = 3, left-to-right.
            animationStyle = (int) (Math.random() * 5);
        }
        switch (animationStyle) {
            case 1:
                //从上到下
                animation = new TranslateAnimation(0, 0, -height, 0);
                break;
            case 2:
                //从下到上
                animation = new TranslateAnimation(0, 0, height, 0);
                break;
            case 3:
                //从左到右
                animation = new TranslateAnimation(-width, 0, 0, 0);
                break;
            case 4:
                //从右到左
                animation = new TranslateAnimation(width, 0, 0, 0);
                break;
            case 0:
            default:
                //保持默认的从上到下
                break;
        }
        animation.setDuration(3000);
        bannerView.startAnimation(animation);
    }

    //广告展示成功
    @Override
    public void onAdShow(JSONObject jsonObject) {
        L.e("BbAd", "BaiduBannerManager_onAdShow：" + jsonObject.toString());
        if (!isDestroy) {
            if (isCanShowCycle) {
                if (showDuration > 0) {
                    handler.sendEmptyMessageDelayed(1, showDuration);
                }
                isCanShowCycle = false;
            }
            // onAdClick passes the same three fixed codes and the position.
            adContract.onAdShow(2, 2, 3, position);
        }
    }

    //广告被点击
    @Override
    public void onAdClick(JSONObject jsonObject) {
        L.e("BbAd", "BaiduBannerManager_onAdClick：" + jsonObject.toString());
        adContract.onAdClick(2, 2, 3, position);
    }

    //广告展示失败
    @Override
    public void onAdFailed(String reason) {
        L.e("BbAd", "BaiduBannerManager_onAdFailed：" + reason);
        // Only reports; any switch or end messages already queued still fire.
        adContract.onAdFailed();
    }

    //切换广告
    @Override
    public void onAdSwitch() {
        L.e("BbAd", "BaiduBannerManager_onAdSwitch");
    }

    //关闭广告
    @Override
    public void onAdClose(JSONObject jsonObject) {
        L.e("BbAd", "BaiduBannerManager_onAdClose");
    }

    //----------------------------
    private void removeAdContainerView() {
        // Destroys the current AdView, then clears every child of the container, not only the
        // banner.
        if (bannerView != null) {
            bannerView.destroy();
        }
        if (adContainerView != null && adContainerView.getChildCount() > 0) {
            adContainerView.removeAllViews();
        }
    }

    private void destroy() {
        removeAdContainerView();
        if (adContainerView != null) {
            // Only message 2 makes the container visible again, so after release it stays hidden.
            adContainerView.setVisibility(View.GONE);
        }
        if (handler != null) {
            // A null token removes every pending message, stopping the switch, end and interval
            // timers together.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private class AdHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the context is collected, all pending messages are dropped, which ends the
            // cycle.
            if (weakReferenceContext.get() != null) {
                switch (msg.what) {
                    case 0:
                        //切换广告
                        removeAdContainerView();
                        loadBanner();
                        break;
                    case 1:
                        //广告结束
                        L.e("BbAd", "BaiduBannerManager_onAdDismiss");
                        // destroy clears the queue, pending switch included, before dismissal is
                        // reported; e.g. show 5000 and interval 10000 hide the banner 5 s after
                        // its first show and reload it 10 s later, and with interval 0 it stays
                        // hidden.
                        destroy();
                        adContract.onAdDismiss(position);
                        if (intervalDuration > 0) {
                            isCanShowCycle = true;
                            handler.sendEmptyMessageDelayed(2, intervalDuration);
                        }
                        break;
                    case 2:
                        //广告时间间隔
                        removeAdContainerView();
                        // Restored here because destroy in message 1 set it to GONE.
                        adContainerView.setVisibility(View.VISIBLE);
                        loadBanner();
                        break;
                }
            } else {
                removeCallbacksAndMessages(null);
            }
        }
    }

}
