/*
 * Startup screen that decides where the app goes next and may show a splash ad first.
 * initSystemBars either finishes at once when an existing task is only brought to front, or sets
 * up the ad SDK and player settings. onResume loads the launch config, starts the presenter,
 * requests an ad config and arms a delayed navigation. A main-thread Handler ties these together:
 * message 0 runs navigateNext, message 1 fills the ad container and loads the splash ad. The ad
 * callbacks post, delay or cancel message 0. navigateNext works out the sleep mode off the main
 * thread and opens MainActivity or SleepVerticalActivity.
 */
package com.ralbetec.jalnoren.android.main;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;

import com.ralbetec.jalnoren.android.ad.base.BbAd;
import com.ralbetec.jalnoren.android.ad.bean.AdBean;
import com.ralbetec.jalnoren.android.ad.bean.AdManagerBean;
import com.ralbetec.jalnoren.android.ad.bean.AdParamBean;
import com.ralbetec.jalnoren.android.ad.bean.AdSplashBean;
import com.ralbetec.jalnoren.android.ad.manager.AdManagerInterface;
import com.ralbetec.jalnoren.android.ad.mvp.AdPresenter;
import com.ralbetec.jalnoren.android.ad.mvp.AdView;
import com.ralbetec.jalnoren.android.main.startup.MainContract;
import com.ralbetec.jalnoren.android.main.startup.MainPresenterImpl;
import com.ralbetec.jalnoren.core.service.BaseActivity;
import com.ralbetec.jalnoren.core.service.analysis.AnalysisService;
import com.ralbetec.jalnoren.core.service.app.ChannelUtils;
import com.ralbetec.jalnoren.core.service.appconfig.AppConfigManager;
import com.ralbetec.jalnoren.core.service.appconfig.ResourceConfigBean;
import com.ralbetec.jalnoren.core.service.setting.VersionCallback;
import com.ralbetec.jalnoren.core.service.setting.VideoSettingManager;
import com.ralbetec.jalnoren.core.util.CacheCleaner;
import com.ralbetec.jalnoren.core.util.LogUtils;
import com.ralbetec.jalnoren.core.util.NavigationBarUtil;
import com.ralbetec.jalnoren.core.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/main/splash")
public class SplashActivity extends BaseActivity implements AdView, MainContract.MainView {
    @BindView(R.id.splash_iv_splash)
    ImageView iv_splash;
    @BindView(R.id.splash_fl_ad_container)
    ViewGroup fl_ad_container;

    private AdPresenter adPresenter;
    /**
     * Set by getAdSuccess; null until an ad config arrives.
     */
    private AdManagerInterface adManager;
    /**
     * Resource config read in onResume. Message 1 picks the splash background and button images
     * from it.
     */
    private ResourceConfigBean launchConfig;
    /**
     * Subscription made in navigateNext, disposed in onDestroy if it is still active.
     */
    private Disposable disposable;

    /**
     * 为 true 时 resume 后延时 5s 自动跳转到下一个页面；pause、stop 或点击广告后置为 false
     */
    private boolean autoNavigateEnabled = true;

    /**
     * Created while the activity is built on the main thread, so its messages run there. onPause,
     * onStop and onDestroy clear every pending message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Dropping all other pending messages keeps a queued second message 0 from
                    // navigating again.
                    handler.removeCallbacksAndMessages(null);
                    navigateNext();
                    break;
                case 1:
                    fl_ad_container.setVisibility(View.VISIBLE);
                    String backgroundUrl = "";
                    String buttonUrl = "";
                    if (launchConfig != null && launchConfig.getLaunchAdvertBgImage_1440() != null && !launchConfig.getLaunchAdvertBgImage_1440().isEmpty()) {
                        // Picks one background at random. For example, with 3 images Math.random()
                        // * 3 truncates to 0, 1 or 2. The button at the same index is used only
                        // when the button list is long enough.
                        int i = (int) (Math.random() * launchConfig.getLaunchAdvertBgImage_1440().size());
                        backgroundUrl = launchConfig.getLaunchAdvertBgImage_1440().get(i).getUrl();
                        if (launchConfig.getLaunchAdvertButtonImage_2x() != null && i < launchConfig.getLaunchAdvertButtonImage_2x().size()) {
                            buttonUrl = launchConfig.getLaunchAdvertButtonImage_2x().get(i).getUrl();
                        }
                    }
                    AdSplashBean.Builder splashBean = new AdSplashBean.Builder();
                    splashBean.setShowAdSkipView(true).setBackgroundResource(backgroundUrl).setButtonResource(buttonUrl);
                    AdParamBean.Builder adParamBanner = new AdParamBean.Builder();
                    // Place id 54 is the same id used to request the ad config in onResume.
                    adParamBanner.setAppName(getResources().getString(R.string.replaceable_string_app_name))
                            .setPlaceId(String.valueOf(54))
                            .setAdContainerView(fl_ad_container)
                            .setAdSplashBean(splashBean.build());
                    try {
                        adPresenter.loadSplashAd(adManager, adParamBanner.build());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * 判断睡眠状态
     *
     * @return 0正常状态，1夜间睡眠，2午睡
     */
    private int getSleepMode() {
        int sleepState = 0;
        String mTimeNow = DateFormat.format("HH:mm", System.currentTimeMillis()).toString();
        VideoSettingManager settingManager = VideoSettingManager.getInstance();
        //首先检测是否设置夜间睡眠提醒
        if (settingManager.isCanSleepNight()) {

            String mTimeStartNight = settingManager.getSleepNightSleepTime();
            String mTimeEndMorning = settingManager.getSleepNightRiseTime();
            // Times are "HH:mm" strings, so compareTo orders them as clock times. With sleep at
            // "22:00" and rise at "07:00", a time of "12:30" is <= start and >= end, which gives
            // 0. A time of "23:10" gives 1.
            if (mTimeNow.compareTo(mTimeStartNight) <= 0 && mTimeNow.compareTo(mTimeEndMorning) >= 0) {
                sleepState = 0;
            } else {
                sleepState = 1;
            }
        } else {
            sleepState = 0;
        }
        //如果夜间没有提醒，则检测午睡是否提醒
        if (sleepState == 0 && settingManager.isCanSleepDay()) {
            String mTimeStartAfternoon = settingManager.getSleepDaySleepTime();
            String mTimeEndAfternoon = settingManager.getSleepDayRiseTime();
            // With a nap from "12:00" to "14:00", "13:00" falls after start and before end, which
            // gives 2. "11:30" and "14:30" stay 0.
            if (mTimeNow.compareTo(mTimeStartAfternoon) <= 0 || mTimeNow.compareTo(mTimeEndAfternoon) >= 0) {
                sleepState = 0;
            } else {
                sleepState = 2;
            }
        }
        return sleepState;
    }

    private void navigateNext() {
        // getSleepMode runs on a new thread, and its result is delivered on the main thread where
        // the next page is opened.
        new Observable<Integer>() {
            @Override
            protected void subscribeActual(Observer<? super Integer> observer) {
                observer.onNext(getSleepMode());
            }
        }.subscribeOn(Schedulers.newThread()).unsubscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Integer mode) {
                        Intent intent;
                        if (mode == 0) {
                            intent = new Intent(context, MainActivity.class);
                        } else {
                            intent = new Intent(context, SleepVerticalActivity.class);
                            // The extra carries 1 (night) or 2 (nap) under "sleep_time" for
                            // SleepVerticalActivity.
                            intent.putExtra("sleep_time", mode);
                        }
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected MainContract.MainPresenter createPresenter() {
        return new MainPresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_splash;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbar.setVisibility(View.GONE);
    }

    @Override
    protected void initSystemBars() {
        // Finishes at once when the launch only brought an existing task to front and either the
        // last stop was under 300000 ms (5 minutes) ago or it was not the video player. Example:
        // if the video player stopped 6 minutes ago, both parts are false and the splash runs
        // again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0
                && (System.currentTimeMillis() - MainApplication.stopTime < 300000L || !MainApplication.stoppedFromVideo)) {
            finish();
        } else {

            //初始化广告
            BbAd.init(this).setLog(false);

            VideoSettingManager.getInstance().queryVersion(new VersionCallback() {
                @Override
                public void onVersionLoaded(int version) {
                    switch (version) {
                        case 0:
                            VideoSettingManager.getInstance().loadFromVideoSetting();
                            break;

                        default:
                            VideoSettingManager.getInstance().resetWatchTimerIfNewDay();
                            break;
                    }
                }
            });
            super.initSystemBars();
            // The bar is white unless the blue filter is on and the ROM is not special; in that
            // case the fixed tint color is used.
            if (!(VideoSettingManager.getInstance().isBlueFilter()) || CacheCleaner.isSpecialRom()) {
                NavigationBarUtil.setNavigationBarColor(this, ContextCompat.getColor(this, R.color.common_white));
            } else {
                NavigationBarUtil.setNavigationBarColor(this, Color.parseColor("#26ff9f00"));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is true only on the first resume. Pause and stop clear it and nothing sets it
        // back, so later resumes skip the config and ad request.
        if (autoNavigateEnabled) {//可以自动跳转
            if (AppConfigManager.getInstance().hasResourceConfig()) {
                launchConfig = AppConfigManager.getInstance().getConfig().getResourceConfig();
            }

            ((MainContract.MainPresenter) presenter).start();
            adPresenter = new AdPresenter(this, this);
            List<AdManagerBean> lists = new ArrayList<>();
            // The ad config is requested only when the network type string is "1". Otherwise no ad
            // loads, and the message 0 from scheduleNavigation moves on after 5 s.
            if ("1".equals(NetworkUtils.getNetworkType())) {
                lists.add(new AdManagerBean(0, 2));
                lists.add(new AdManagerBean(1, 4));
                lists.add(new AdManagerBean(1, 2));
                // The fourth entry is left out for app-market channels.
                if (!ChannelUtils.isAppMarketChannel()) {
                    lists.add(new AdManagerBean(2, 2));
                }
                try {
                    adPresenter.getAdConfigByPlaceId(54, lists);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs on every resume, including resumes where autoNavigateEnabled is already false.
        scheduleNavigation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping ends the 5 s path. The next resume takes the 2 s path in scheduleNavigation.
        autoNavigateEnabled = false;
        handler.removeCallbacksAndMessages(null);

        if (adManager != null) {
            adManager.stop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        autoNavigateEnabled = false;
        handler.removeCallbacksAndMessages(null);

        if (adManager != null) {
            adManager.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (adPresenter != null) {
            adPresenter.detachView();
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        handler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }

    @Override
    public void loadData() {

    }

    /**
     * 首次进入 5s 后跳转；回到页面时 2s 后跳转并恢复广告
     */
    public void scheduleNavigation() {
        // Example: the first resume posts message 0 after 5000 ms. After the user leaves and
        // returns, the flag is false, so message 0 is posted after 2000 ms and the ad resumes.
        if (autoNavigateEnabled) {
            handler.sendEmptyMessageDelayed(0, 5000L);
        } else {
            handler.sendEmptyMessageDelayed(0, 2000L);
            if (adManager != null) {
                adManager.resume();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key without calling super, so the base key handling is bypassed
        // on this screen.
        return false;
    }

    @Override
    protected boolean isFullScreenFilter() {
        return true;
    }

    @Override
    public void getAdSuccess(AdManagerInterface adManager) {
        LogUtils.debug("ad", "getAdSuccess=");
        this.adManager = adManager;
        // Loading the ad is handed to message 1, which fills the ad container on the main thread.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void getAdFailed(String msg) {
        LogUtils.debug("ad", "getAdFailed：" + msg);
        handler.sendEmptyMessageDelayed(0, 2000L);
    }

    @Override
    public void onAdLoad(List<AdBean> list) {
        LogUtils.debug("ad", "onAdLoad");
    }

    @Override
    public void onAdVideoLoad(Object obj) {

    }

    @Override
    public void onAdReload(String msg, int currentPlaceId, boolean isSuperId) {

    }

    @Override
    public void onAdShow(int showType, int position, int adStyle, String adName) {
        LogUtils.debug("ad", "onAdShow");
        // While the ad is on screen, the pending navigation is dropped. onAdDismiss or onAdFailed
        // posts it again.
        if (handler.hasMessages(0)) {
            handler.removeMessages(0);
        }
    }

    @Override
    public void onAdDismiss(String adName) {
        LogUtils.debug("ad", "onAdDismiss");
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onAdFailed() {
        LogUtils.debug("ad", "onAdFailed");
        handler.sendEmptyMessageDelayed(0, 2000L);
    }

    @Override
    public void onAdClick(int showType, int position, int adStyle, String adName) {
        LogUtils.debug("ad", "onAdClick：" + adStyle);
        // Clicks with adStyle 3 or 4 leave the countdown running. Any other style stops the ad and
        // cancels navigation, so the next resume navigates after 2 s.
        if (4 != adStyle && 3 != adStyle) {
            autoNavigateEnabled = false;
            handler.removeCallbacksAndMessages(null);
            if (adManager != null) {
                adManager.stop();
            }
        }


    }

    @Override
    public void onAdAnalyse(String analyseName) {
        LogUtils.debug("ad", "onAdAnalyse：" + analyseName);
        // Records the skip-button event on every analyse callback, whatever analyseName holds.
        AnalysisService.getInstance().recordEventWithLabel(context, "G003", "splash_skip", "开屏广告跳过按钮点击");
    }
}
