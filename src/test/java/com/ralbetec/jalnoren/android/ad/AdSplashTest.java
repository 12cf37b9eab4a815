/*
 * Robolectric tests of AdPresenter and the splash and native managers against the stub server. A
 * test fetches a place id, and the presenter reports a manager chosen from the managers() list.
 * That manager shows its splash inside a FrameLayout placed in the activity, and the test checks
 * the callbacks and the view, click and stat requests that reach the server. The AdView is a
 * dynamic proxy that logs each callback name in order and keeps the manager passed to
 * getAdSuccess. Work finishes on the main looper and on other threads, so until() polls a
 * condition while draining the looper.
 */
package com.ralbetec.jalnoren.android.ad;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.android.ad.base.BbAd;
import com.ralbetec.jalnoren.android.ad.baidu.BaiduSplashManager;
import com.ralbetec.jalnoren.android.ad.bean.AdDetailBean;
import com.ralbetec.jalnoren.android.ad.bean.AdAppDownloadBean;
import com.ralbetec.jalnoren.android.ad.bean.AdInfoBean;
import com.ralbetec.jalnoren.android.ad.bean.AdManagerBean;
import com.ralbetec.jalnoren.android.ad.bean.AdNativeBean;
import com.ralbetec.jalnoren.android.ad.bean.AdParamBean;
import com.ralbetec.jalnoren.android.ad.bean.AdSplashBean;
import com.ralbetec.jalnoren.android.ad.bean.AdVisitInfoBean;
import com.ralbetec.jalnoren.android.ad.db.AdDatabaseHelper;
import com.ralbetec.jalnoren.android.ad.gdt.GdtNativeSplashManager;
import com.ralbetec.jalnoren.android.ad.gdt.GdtSplashManager;
import com.ralbetec.jalnoren.android.ad.manager.AdManagerInterface;
import com.ralbetec.jalnoren.android.ad.mvp.AdPresenter;
import com.ralbetec.jalnoren.android.ad.mvp.AdView;
import com.ralbetec.jalnoren.android.ad.own.OwnNativeManager;
import com.ralbetec.jalnoren.android.ad.own.OwnSplashManager;
import com.ralbetec.jalnoren.android.ad.util.CommonUtil;
import com.ralbetec.jalnoren.miumiu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.Request;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class AdSplashTest {
    private final List<String> events = new ArrayList<>();
    private AdManagerInterface manager;
    private final AdView view = (AdView) Proxy.newProxyInstance(AdView.class.getClassLoader(),
            new Class<?>[]{AdView.class}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    // Every AdView call is logged by method name in call order, so tests can
                    // compare whole sequences.
                    events.add(method.getName());
                    if ("getAdSuccess".equals(method.getName())) {
                        // The manager arrives as the first argument of getAdSuccess, and fetch
                        // waits for it to be set.
                        manager = (AdManagerInterface) args[0];
                    }
                    return null;
                }
            });
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() throws Exception {
        Field instance = AdDatabaseHelper.class.getDeclaredField("instance");   // a helper of an earlier test
        instance.setAccessible(true);
        instance.set(null, null);
        StubServer.start();
        StubServer.reset();
        // A fresh activity for each test; its content is replaced below by a RelativeLayout
        // holding the splash container.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout root = new RelativeLayout(activity);   // the splash's container sits in a RelativeLayout
        container = new FrameLayout(activity);
        root.addView(container);
        activity.setContentView(root);
    }

    @Test
    public void ownSplashIsFetchedCachedShownSkippedAndCounted() {
        // Place 54 gives the own splash manager, and the GetPlace body carries PlaceID 54.
        AdPresenter presenter = fetch(54);
        Request place = StubServer.last("/ad/GetPlace");
        assertEquals("https://api.adstat.example/ad/GetPlace", place.url());
        assertEquals(54, place.json().getAsJsonObject().get("PlaceID").getAsInt());
        assertTrue(manager instanceof OwnSplashManager);

        presenter.loadSplashAd(manager, splash());   // reads the place from the ad database
        until(new Callable<Boolean>() {
            public Boolean call() {
                return events.contains("onAdShow");
            }
        });
        // A second of looper time runs delayed posts before the skip control's parent is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View skip = container.findViewById(R.id.ad_splash_tv_skip);
        assertEquals(View.VISIBLE, ((View) skip.getParent()).getVisibility());
        skip.performClick();
        // Skipping ends the splash, and the log must then hold exactly these four callbacks in
        // this order.
        assertEquals(Arrays.asList("getAdSuccess", "onAdShow", "onAdAnalyse", "onAdDismiss"), events);

        // The view report carries ad id 5401 in its query. The counted stats go out once BbAd.init
        // runs, as a JSON array whose first row has one view and no click.
        assertTrue(StubServer.await("/view", 5000).url().contains("adid=5401&IMEI="));
        BbAd.init(activity);
        JsonObject row = StubServer.await("/Ad/Stat", 5000).json().getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(5401, row.get("adID").getAsInt());
        assertEquals(1, row.get("viewCount").getAsInt());
        assertEquals(0, row.get("clickCount").getAsInt());
    }

    @Test
    public void managerFollowsPlatformAndStyleAndShows() {
        // Places 54 to 57 map in turn to these managers. The container and the log are cleared
        // each round so only that show is seen, and the presenter's view is detached before the
        // next round.
        Class<?>[] expected = {OwnSplashManager.class, GdtNativeSplashManager.class, BaiduSplashManager.class,
                GdtSplashManager.class};
        for (int i = 0; i < expected.length; i++) {
            container.removeAllViews();
            events.clear();
            AdPresenter presenter = fetch(54 + i);
            assertEquals(expected[i], manager.getClass());
            presenter.loadSplashAd(manager, splash(54 + i));
            until(new Callable<Boolean>() {
                public Boolean call() {
                    return events.contains("onAdShow");
                }
            });
            presenter.detachView();
        }
        // With GetPlace answering 500, a new presenter reports getAdFailed instead of a manager.
        StubServer.fail("/ad/GetPlace", 500);
        manager = null;
        new AdPresenter(activity, view).getAdConfigByPlaceId(54, managers());
        until(new Callable<Boolean>() {
            public Boolean call() {
                return events.contains("getAdFailed");
            }
        });
    }

    @Test
    public void ownSplashReportsAPictureThatFailsToLoad() {
        // The only picture's path is made to answer 500. The manager is built directly from this
        // ad with no place fetch, and it fails to load the picture.
        StubServer.fail("/ad/54/gone.png", 500);
        AdInfoBean ad = new AdInfoBean();
        ad.setPlaceID(54);
        ad.setAdConfig("{linkUrl:'http://www.adstat.example/landing/54.html',"
                + "mainPicList:[{picID:1,picUrl:'http://img.adstat.example/ad/54/gone.png',picValue:100}]}");
        new OwnSplashManager().init(activity, new AdPresenter(activity, view), new AdParamBean.Builder()
                .setAdContainerView(container).setAdSplashBean(new AdSplashBean.Builder().setAdInfoBean(ad).build())
                .build());
        until(new Callable<Boolean>() {
            public Boolean call() {
                return events.contains("onAdFailed");
            }
        });
        // onAdFailed is the sole callback; nothing was shown.
        assertEquals(Arrays.asList("onAdFailed"), events);
    }

    @Test
    public void gdtSplashIsDismissedAfterAPauseAndResume() {
        AdPresenter presenter = fetch(57);
        assertTrue(manager instanceof GdtSplashManager);
        presenter.loadSplashAd(manager, splash(57));
        until(new Callable<Boolean>() {
            public Boolean call() {
                return events.contains("onAdShow");
            }
        });
        manager.pause();   // the user taps the ad, then comes back
        manager.resume();
        container.findViewById(R.id.ad_splash_ll_ad_skip).performClick();
        // The callback log is the failure message, which shows the callbacks that did arrive.
        assertTrue(events.toString(), events.contains("onAdDismiss"));
    }

    @Test
    public void ownAdsWithADownloadRecordOnlyFail() {
        AdPresenter presenter = fetch(54);
        ContentValues values = new ContentValues();
        values.put("apkUrl", "http://www.adstat.example/landing/54.html");   // the ad's link URL
        values.put("state", 1);
        // A download record with state 1 for the ad's link URL is stored after the fetch.
        AdDatabaseHelper.getInstance(activity).insert(AdAppDownloadBean.class, values);
        events.clear();
        // OwnNativeManager is passed in directly rather than one reported by the presenter.
        presenter.loadNativeAd(new OwnNativeManager(), new AdParamBean.Builder().setPlaceId("54")
                .setAdNativeBean(new AdNativeBean()).build());
        presenter.loadSplashAd(manager, splash());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Both the native load and the splash load report onAdFailed and nothing else.
        assertEquals(Arrays.asList("onAdFailed", "onAdFailed"), events);
    }

    @Test
    public void picturePickFollowsShowType() {
        // Weights 30, 70 and 0 for indices 0 to 2.
        List<AdDetailBean.MainPick> picks = new Gson().fromJson("[{picValue:30},{picValue:70},{picValue:0}]",
                new TypeToken<List<AdDetailBean.MainPick>>() {
                }.getType());
        assertEquals(1, CommonUtil.getNativeAdShowPosition(2, picks));   // traffic tilt: the heaviest
        // Over 1000 draws, show type 3 only gives index 0 or 1, and show type 1 gives any of the
        // three indices.
        for (int i = 0; i < 1000; i++) {
            int weighted = CommonUtil.getNativeAdShowPosition(3, picks);
            assertTrue(weighted == 0 || weighted == 1);   // never a picture of weight 0
            int random = CommonUtil.getNativeAdShowPosition(1, picks);
            assertTrue(random >= 0 && random < 3);
        }
    }

    @Test
    @Config(qualifiers = "land")
    public void screenSizeIsTheLandscapeSize() {
        // The land qualifier makes the display wider than tall, and the helpers must return those
        // same landscape sizes.
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        assertTrue(metrics.widthPixels > metrics.heightPixels);
        assertEquals(metrics.widthPixels, CommonUtil.getCurrentScreenWidth(activity));
        assertEquals(metrics.heightPixels, CommonUtil.getCurrentScreenHeight(activity));
    }

    @Test
    public void statsAreAddedUpAndFlushedAndKeptWhenTheFlushFails() {
        AdInfoBean ad = new AdInfoBean();
        ad.setPlaceID(54);
        ad.setAdid(5401);
        // Two views are counted locally. Then, with the stat path failing, a click flushes and
        // gets 500, and the counts stay stored as one visit row.
        CommonUtil.postAdViewCount(activity, ad, 1);
        CommonUtil.postAdViewCount(activity, ad, 1);
        StubServer.fail("/Ad/Stat", 500);
        CommonUtil.postAdClickCount(activity, ad, 1);   // a click flushes
        assertEquals(500, StubServer.await("/Ad/Stat", 5000).status());
        assertEquals(1, visitRows());

        StubServer.reset();
        // With the failure cleared, BbAd.init resends that row with 2 views and 1 click. Once it
        // succeeds, the visit rows are deleted.
        BbAd.init(activity);
        JsonObject row = StubServer.await("/Ad/Stat", 5000).json().getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(2, row.get("viewCount").getAsInt());
        assertEquals(1, row.get("clickCount").getAsInt());
        until(new Callable<Boolean>() {
            public Boolean call() {
                return visitRows() == 0;
            }
        });
    }

    private AdPresenter fetch(int placeId) {
        // Cleared so the wait ends only on this fetch's getAdSuccess; any getAdFailed fails the
        // test at once.
        manager = null;
        AdPresenter presenter = new AdPresenter(activity, view);
        presenter.getAdConfigByPlaceId(placeId, managers());
        until(new Callable<Boolean>() {
            public Boolean call() {
                assertTrue(events.toString(), !events.contains("getAdFailed"));
                return manager != null;
            }
        });
        return presenter;
    }

    /** The splash's list: own splash, GDT native splash, GDT splash, Baidu splash. */
    private static List<AdManagerBean> managers() {
        return Arrays.asList(new AdManagerBean(0, 2), new AdManagerBean(1, 4), new AdManagerBean(1, 2),
                new AdManagerBean(2, 2));
    }

    private AdParamBean splash(int placeId) {
        // The skip control is requested, which the tests click to end the splash.
        return new AdParamBean.Builder().setPlaceId(String.valueOf(placeId)).setAdContainerView(container)
                .setAdSplashBean(new AdSplashBean.Builder().setShowAdSkipView(true).build()).build();
    }

    private AdParamBean splash() {
        return splash(54);
    }

    private int visitRows() {
        // Counts the stored visit rows and closes the cursor before returning.
        Cursor cursor = AdDatabaseHelper.getInstance(activity).query(AdVisitInfoBean.class, null, null);
        int rows = cursor.getCount();
        cursor.close();
        return rows;
    }

    private static void until(Callable<Boolean> condition) {
        // A ten-second wall-clock deadline; each round drains the main looper and sleeps 20 ms.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out");
                }
                ShadowLooper.shadowMainLooper().idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
