/*
 * Sets up process-wide services once at startup and then follows every activity's lifecycle.
 * onCreate runs a fixed chain of init steps: logging and crash capture, player settings, the
 * loading overlay, the shared RetrofitClient, routing, channel plus Umeng analytics and share
 * keys, the LitePal database, the Analytics tracker and the XXTEA crypto key. The lifecycle
 * callbacks forward start, resume, pause and stop to Analytics. Each stop also records the time,
 * and whether the stopped activity was the video player, in two static fields that SplashActivity
 * reads.
 */
package com.ralbetec.jalnoren.android.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import com.jalnoren.analytics.Analytics;
import com.apk.channel.reader.ChannelReader;
import com.ralbetec.jalnoren.android.main.network.NetworkInterceptor;
import com.ralbetec.jalnoren.android.main.network.RequestInterceptor;
import com.ralbetec.jalnoren.core.AppContext;
import com.ralbetec.jalnoren.core.crypto.CryptoType;
import com.ralbetec.jalnoren.core.network.RetrofitClient;
import com.ralbetec.jalnoren.core.network.cache.policy.CachePolicy;
import com.ralbetec.jalnoren.core.service.RouterManager;
import com.ralbetec.jalnoren.core.service.app.ChannelUtils;
import com.ralbetec.jalnoren.core.service.setting.VideoSettingManager;
import com.ralbetec.jalnoren.core.util.AppVersionUtils;
import com.ralbetec.jalnoren.core.util.EncryptManager;
import com.ralbetec.jalnoren.core.util.LogUtils;
import com.ralbetec.jalnoren.core.util.ProductConfig;
import com.ralbetec.jalnoren.core.widget.state.StateWidget;
import com.ralbetec.jalnoren.crash.CrashHandler;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import org.litepal.LitePal;
import org.litepal.tablemanager.Connector;

import retrofit2.converter.gson.GsonConverterFactory;

public class MainApplication extends AppContext implements Application.ActivityLifecycleCallbacks {

    /**
     * Wall-clock millis of the latest onActivityStopped. It stays 0 until an activity has stopped.
     * SplashActivity compares it with the current time to decide whether to finish at once.
     */
    public static long stopTime = 0;
    /**
     * True when the most recently stopped activity's simple class name is VideoPlayActivity.
     */
    public static boolean stoppedFromVideo = false;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs only up to API 19 (KITKAT). It comes after super.attachBaseContext
        // so that the base context is attached first.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            MultiDex.install(this);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Logging and the crash handler are set up before any other init step runs.
        initLogAndCrashManager();
        initVideoPlayer();
        initStateWidget();
        initRetrofitClient();
        RouterManager.init(this);
        // initShareSdk stores the channel in ProductConfig before initAiolos and initEncrypt,
        // which read ChannelUtils and ProductConfig.
        initShareSdk();
        initLitePal();
        initAiolos();
        initEncrypt();
    }

    /**
     * 初始化日志及crash信息收集工具
     */
    private void initLogAndCrashManager() {
        LogUtils.init();
        CrashHandler.getInstance().init(getApplicationContext());
    }

    /**
     * 初始化播放设置
     */
    private void initVideoPlayer() {
        // Calling getInstance only forces the VideoSettingManager singleton to be built during
        // startup.
        VideoSettingManager.getInstance();
    }

    /**
     * 初始化加载蒙层框架
     */
    private void initStateWidget() {
        StateWidget.Helper.init();
    }

    /**
     * 初始化全局的RetrofitClient基础配置，缓存策略，基础url，拦截器等
     */
    private void initRetrofitClient() {
        // Each setter returns the client, so this one chain configures the shared instance. The
        // cache size is 10 * 1024 * 1024 = 10,485,760 bytes.
        RetrofitClient.getInstance()
                .addInterceptor(NetworkInterceptor.create())
                .addInterceptor(RequestInterceptor.create())
                .addConverterFactory(GsonConverterFactory.create())
                .setCachePolicy(CachePolicy.DEFAULT)
                .setCacheSize(10 * 1024 * 1024)
                .setTimeout(60L)
                .addHeaders(AppVersionUtils.getHeaders(this))
                .setBaseUrl("http://api.example/")
                .setDebug(false);
    }

    /**
     * 初始化渠道、统计及分享
     */
    private void initShareSdk() {
        // The channel from ChannelReader is saved in ProductConfig and reused as the Umeng channel
        // below.
        String channel = ChannelReader.get(this, "A001");
        ProductConfig.setChannel(channel);

        //设置友盟
        MobclickAgent.UMAnalyticsConfig umengObject = new MobclickAgent.UMAnalyticsConfig(this, getResources().getString(R.string.key_umeng), channel);
        MobclickAgent.startWithConfigure(umengObject);
        // Umeng's own uncaught-exception capture is switched off, which leaves crash capture to
        // CrashHandler.
        MobclickAgent.setCatchUncaughtExceptions(false);

        //设置微信
        UMShareAPI.get(this);
        PlatformConfig.setWeixin(getResources().getString(R.string.key_share_weixin_id), getResources().getString(R.string.key_share_weixin_secret));

        //设置qq
        PlatformConfig.setQQZone(getResources().getString(R.string.key_share_qzone_id), getResources().getString(R.string.key_share_qzone_key));
    }

    /**
     * 初始化LitePal数据库
     */
    private void initLitePal() {
        LitePal.initialize(this);
        // getDatabase opens the database eagerly, which requires LitePal.initialize on the line
        // above.
        Connector.getDatabase();
    }

    /**
     * 初始化数据统计
     */
    private void initAiolos() {
        // This registration is what drives the Analytics start, session, pause and stop calls in
        // the callbacks below.
        registerActivityLifecycleCallbacks(this);
        Analytics.getInstance().setDebugMode(false);
        Analytics.getInstance().init(this, getResources().getString(R.string.key_aiolos), ChannelUtils.getChannel());
    }

    /**
     * 初始化加解密
     */
    private void initEncrypt() {
        EncryptManager.init(this)
                .setCryptoType(CryptoType.XXTEA.key(ProductConfig.getCryptoKey()));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Analytics.getInstance().start();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Analytics.getInstance().startSession();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Analytics.getInstance().pause();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Every stop overwrites both static fields, so they describe only the latest stop. For
        // example, a video player stop followed by a stop of any other activity sets
        // stoppedFromVideo back to false.
        Analytics.getInstance().stop();
        stopTime = System.currentTimeMillis();
        if (activity != null && "VideoPlayActivity".equals(activity.getClass().getSimpleName())) {
            stoppedFromVideo = true;
        } else {
            stoppedFromVideo = false;
        }
        LogUtils.debug("haha", activity.getClass().getSimpleName() + " time: " + stopTime + ", fromVideo= " + stoppedFromVideo);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
