/*
 * Ad helpers that pick an ad manager by reflection from a platform/style pair, choose which native
 * ad to show under a transfer rule, and keep per-placement view and click counters in the
 * AdVisitInfoBean table. postAdViewCount and postAdClickCount bump those counters only inside the
 * ad's time window. When transferSource is 0, they also ping the ad's tracking URL after getUrl
 * appends device identifiers. A click additionally calls postAdCount, which uploads every counter
 * row and subtracts what was sent once the server answers. The remaining methods are small screen,
 * orientation and activity-state checks.
 */
package com.ralbetec.jalnoren.android.ad.util;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.ralbetec.jalnoren.android.ad.base.AdConstant;
import com.ralbetec.jalnoren.android.ad.bean.AdConfigBean;
import com.ralbetec.jalnoren.android.ad.bean.AdDetailBean;
import com.ralbetec.jalnoren.android.ad.bean.AdInfoBean;
import com.ralbetec.jalnoren.android.ad.bean.AdVisitInfoBean;
import com.ralbetec.jalnoren.android.ad.db.AdDatabaseHelper;
import com.ralbetec.jalnoren.android.ad.manager.AdManagerInterface;
import com.ralbetec.jalnoren.android.ad.mvp.AdRepository;
import com.ralbetec.jalnoren.core.util.DeviceUtils;
import com.ralbetec.jalnoren.core.util.ImeiUtils;

import java.util.ArrayList;
import java.util.List;

public class CommonUtil {

    /**
     * 根据adPlateform和adType实例化广告功能类
     */
    public static AdManagerInterface getAdManagerInterface(int adPlateform, int adType) {
        // Builds the class name with getAdManagerClassName and creates it through its public
        // no-argument constructor. For an unsupported pair the name is empty, Class.forName throws
        // ClassNotFoundException, and null is returned, so callers must check for null.
        AdManagerInterface adManagerInterface = null;
        try {
            // Class.newInstance rethrows whatever the constructor throws, unwrapped, so such
            // exceptions are not caught by the handlers below.
            Class<?> clazz = Class.forName(getAdManagerClassName(adPlateform, adType));
            adManagerInterface = (AdManagerInterface) clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return adManagerInterface;
    }

    /**
     * 根据adPlateform和adType获取广告功能类的路径
     */
    public static String getAdManagerClassName(int adPlateform, int adType) {
        // The empty string stays the result for any platform or style not listed below;
        // getAdManagerInterface turns that into null.
        String className = "";

        // Supported pairs are: own ads with native and splash, GDT with six styles, Baidu with
        // native, splash and banner, TT with native only, and Pear and XM with banner only.
        switch (adPlateform) {
            case AdConstant.PLATFORM.OWN://自有广告
                switch (adType) {
                    case AdConstant.STYLE.NATIVE://原生广告
                        className = "com.ralbetec.jalnoren.android.ad.own.OwnNativeManager";
                        break;
                    case AdConstant.STYLE.SPLASH://开屏广告
                        className = "com.ralbetec.jalnoren.android.ad.own.OwnSplashManager";
                        break;
                    default:
                        break;
                }
                break;
            case AdConstant.PLATFORM.GDT://优量汇
                switch (adType) {
                    case AdConstant.STYLE.NATIVE://原生广告
                        className = "com.ralbetec.jalnoren.android.ad.gdt.GdtNativeManager";
                        break;
                    case AdConstant.STYLE.SPLASH://开屏广告
                        className = "com.ralbetec.jalnoren.android.ad.gdt.GdtSplashManager";
                        break;
                    case AdConstant.STYLE.BANNER://Banner广告
                        className = "com.ralbetec.jalnoren.android.ad.gdt.GdtBannerManager";
                        break;
                    case AdConstant.STYLE.NATIVE_SPLASH://原生开屏广告
                        className = "com.ralbetec.jalnoren.android.ad.gdt.GdtNativeSplashManager";
                        break;
                    case AdConstant.STYLE.NATIVE_INTERSTITIAL://原生插屏广告
                        className = "com.ralbetec.jalnoren.android.ad.gdt.GdtNativeInterstitialManager";
                        break;
                    case AdConstant.STYLE.NATIVE_EXPRESS://模板渲染广告
                        className = "com.ralbetec.jalnoren.android.ad.gdt.GdtNativeExpressManager";
                        break;
                    default:
                        break;
                }
                break;
            case AdConstant.PLATFORM.BAIDU://百度
                switch (adType) {
                    case AdConstant.STYLE.NATIVE://原生广告
                        className = "com.ralbetec.jalnoren.android.ad.baidu.BaiduNativeManager";
                        break;
                    case AdConstant.STYLE.SPLASH://开屏广告
                        className = "com.ralbetec.jalnoren.android.ad.baidu.BaiduSplashManager";
                        break;
                    case AdConstant.STYLE.BANNER://Banner广告
                        className = "com.ralbetec.jalnoren.android.ad.baidu.BaiduBannerManager";
                        break;
                    default:
                        break;
                }
                break;
            case AdConstant.PLATFORM.TT://TT
                switch (adType) {
                    case AdConstant.STYLE.NATIVE://原生广告
                        className = "com.ralbetec.jalnoren.android.ad.tt.TTFeedNativeManager";
                        break;
                    default:
                        break;
                }
                break;
            case AdConstant.PLATFORM.PEAR://Pear
                switch (adType) {
                    case AdConstant.STYLE.BANNER://Banner广告
                        className = "com.ralbetec.jalnoren.android.ad.pear.PearBannerManager";
                        break;
                    default:
                        break;
                }
                break;
            case AdConstant.PLATFORM.XM://XM
                switch (adType) {
                    case AdConstant.STYLE.BANNER://Banner广告
                        className = "com.ralbetec.jalnoren.android.ad.xm.XMBannerManager";
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        return className;
    }

    /**
     * 获取原生广告展示位置的索引
     */
    public static int getNativeAdShowPosition(int transferRule, List<AdDetailBean.MainPick> mainPicks) {//1随机传递,2流量倾斜,3比例传递
        // Index 0 is returned for an empty list, for an unknown rule, and for rule 3 when the draw
        // falls past the summed weights; the caller still needs a non-empty list to use the index.
        int position = 0;/*系统默认取第一条*/
        if (!mainPicks.isEmpty()) {
            int adSize = mainPicks.size();
            switch (transferRule) {
                case 1://随机传递
                    // Math.random() is in [0,1), so with 4 ads the product stays below 4 and the
                    // cast gives 0 to 3 with equal chance.
                    position = (int) (Math.random() * adSize);
                    break;
                case 2://流量倾斜
                    AdDetailBean.MainPick maxMainPick = mainPicks.get(0);
                    int maxPosition = 0;
                    int maxPicValue = maxMainPick.getPicValue();
                    // The loop starts at 1 because index 0 is the initial maximum; the strict <
                    // keeps the earliest entry on ties, e.g. weights 5, 9, 9 pick index 1.
                    for (int i = 1; i < adSize; i++) {
                        AdDetailBean.MainPick candidate = mainPicks.get(i);
                        if (maxPicValue < candidate.getPicValue()) {
                            maxMainPick = candidate;
                            maxPosition = i;
                            maxPicValue = maxMainPick.getPicValue();
                        }
                    }
                    position = maxPosition;
                    break;
                case 3://比例传递
                    // picValue is treated as a share out of 100: a draw of 0 to 99 is matched
                    // against consecutive ranges. With weights 30, 50, 20 the ranges are [0,30),
                    // [30,80) and [80,100). A draw of 45 misses the first range; rangeStart
                    // becomes 30, and 30 <= 45 < 80 selects index 1.
                    int randomAdWeights = (int) (Math.random() * 100);
                    int rangeStart = 0;//起始位置下标停靠在区间前端
                    for (int i = 0; i < adSize; i++) {
                        AdDetailBean.MainPick mainPick = mainPicks.get(i);
                        if (rangeStart <= randomAdWeights && randomAdWeights < rangeStart + mainPick.getPicValue()) {
                            position = i;
                            break;
                        }
                        // Moves the window start past this ad's share, so the next ad's range
                        // begins where this one ended.
                        rangeStart += mainPick.getPicValue();
                    }
                    break;
                default:
                    break;
            }
        }
        return position;
    }

    /**
     * 记录广告展示
     */
    public static void postAdViewCount(final Context context, final AdInfoBean adInfoBean, int transferSource) {
        long currentTimeMillis = System.currentTimeMillis();
        // A startDate of 0 means the ad has no time window. Otherwise the view counts only when
        // now is in [startDate, endDate), with the end excluded.
        if (0 == adInfoBean.getStartDate() || (currentTimeMillis >= adInfoBean.getStartDate() && currentTimeMillis < adInfoBean.getEndDate())) {
            // Read-then-write: the first view creates the counter row keyed by placement, ad,
            // material and fill company, and later views write back the loaded count plus one.
            AdVisitInfoBean adVisitInfoBean = queryAdVisitInfoBean(context, adInfoBean);
            if (null == adVisitInfoBean) {
                insertAdVisitInfoBean(context, adInfoBean, "view");
            } else {
                updateAdVisitInfoBean(context, adInfoBean, "view", adVisitInfoBean);
            }
            // Only transferSource 0 pings the ad's own view tracking URL. Unlike clicks, views do
            // not trigger an upload of the counters.
            if (transferSource == 0) {
                String url = getUrl(context, adInfoBean.getViewUrl());
                if (!TextUtils.isEmpty(url)) {
                    // Fire-and-forget request on new threads: both the result and any error are
                    // ignored, so a failed ping is not retried.
                    new AdRepository()
                            .fetchUrl(url)
                            .subscribeOn(Schedulers.newThread())
                            .unsubscribeOn(Schedulers.newThread())
                            .observeOn(Schedulers.newThread())
                            .subscribe(new Consumer<Object>() {
                                @Override
                                public void accept(Object s) {

                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) {

                                }
                            });

                }
            }
        }
    }

    /**
     * 记录广告点击
     */
    public static void postAdClickCount(final Context context, final AdInfoBean adInfoBean, int transferSource) {
        long currentTimeMillis = System.currentTimeMillis();
        // Same time-window rule as postAdViewCount; clicks outside the window change nothing and
        // send nothing.
        if (0 == adInfoBean.getStartDate() || (currentTimeMillis >= adInfoBean.getStartDate() && currentTimeMillis < adInfoBean.getEndDate())) {
            AdVisitInfoBean adVisitInfoBean = queryAdVisitInfoBean(context, adInfoBean);
            if (null == adVisitInfoBean) {
                insertAdVisitInfoBean(context, adInfoBean, "click");
            } else {
                updateAdVisitInfoBean(context, adInfoBean, "click", adVisitInfoBean);
            }
            // Every click uploads the whole counter table, including views gathered since the last
            // successful upload.
            postAdCount(context);

            if (transferSource == 0) {
                // Clicks go through fetchUrlData rather than fetchUrl; results and errors are
                // likewise ignored.
                String url = getUrl(context, adInfoBean.getClickUrl());
                if (!TextUtils.isEmpty(url)) {
                    new AdRepository()
                            .fetchUrlData(url)
                            .subscribeOn(Schedulers.newThread())
                            .unsubscribeOn(Schedulers.newThread())
                            .observeOn(Schedulers.newThread())
                            .subscribe(new Consumer<Object>() {
                                @Override
                                public void accept(Object s) {

                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) {

                                }
                            });

                }
            }
        }
    }

    /**
     * 查询AdVisitInfoBean
     */
    public static AdVisitInfoBean queryAdVisitInfoBean(Context context, AdInfoBean adInfoBean) {
        AdVisitInfoBean adVisitInfoBean = null;
        // The four ids are converted to strings because they are bound as selection arguments and
        // compared with LIKE.
        String[] args = new String[]{String.valueOf(adInfoBean.getPlaceID()), String.valueOf(adInfoBean.getAdid()), String.valueOf(adInfoBean.getMaterielID()), String.valueOf(adInfoBean.getFillCompanyID())};
        AdDatabaseHelper adDatabaseHelper = AdDatabaseHelper.getInstance(context);
        String where = "placeID like ? and adID like ? and materielID like ? and fillCompanyID like ?";
        Cursor cursor = adDatabaseHelper.query(AdVisitInfoBean.class, where, args);
        // When several rows match, moveToLast takes the last one in the result. When none match,
        // null is returned, which tells callers to insert instead of update.
        if (null != cursor && cursor.moveToLast()) {
            adVisitInfoBean = new AdVisitInfoBean();
            adVisitInfoBean.setPlaceID(cursor.getInt(cursor.getColumnIndex("placeID")));
            adVisitInfoBean.setAdID(cursor.getInt(cursor.getColumnIndex("adID")));
            adVisitInfoBean.setMaterielID(cursor.getInt(cursor.getColumnIndex("materielID")));
            adVisitInfoBean.setViewCount(cursor.getInt(cursor.getColumnIndex("viewCount")));
            adVisitInfoBean.setClickCount(cursor.getInt(cursor.getColumnIndex("clickCount")));
            adVisitInfoBean.setFillCompanyID(cursor.getInt(cursor.getColumnIndex("fillCompanyID")));
        }
        if (null != cursor) {
            cursor.close();
        }
        return adVisitInfoBean;
    }

    /**
     * 插入AdVisitInfoBean
     */
    public static void insertAdVisitInfoBean(Context context, AdInfoBean adInfoBean, String type) {
        ContentValues values = new ContentValues();
        values.put("placeID", adInfoBean.getPlaceID());
        values.put("adID", adInfoBean.getAdid());
        values.put("materielID", adInfoBean.getMaterielID());
        // A new row starts at 1 for this event and 0 for the other. Any type other than "view" is
        // counted as a click.
        if ("view".equals(type)) {
            values.put("viewCount", 1);
            values.put("clickCount", 0);
        } else {
            values.put("viewCount", 0);
            values.put("clickCount", 1);
        }
        values.put("fillCompanyID", adInfoBean.getFillCompanyID());
        AdDatabaseHelper.getInstance(context).insert(AdVisitInfoBean.class, values);
    }

    /**
     * 更新AdVisitInfoBean
     */
    public static void updateAdVisitInfoBean(Context context, AdInfoBean adInfoBean, String type, AdVisitInfoBean adVisitInfoBean) {
        // Only this event's column is set, so the other counter keeps its stored value. The new
        // value comes from the bean read just before, not from an SQL increment.
        ContentValues values = new ContentValues();
        if ("view".equals(type)) {
            values.put("viewCount", adVisitInfoBean.getViewCount() + 1);
        } else {
            values.put("clickCount", adVisitInfoBean.getClickCount() + 1);
        }
        String[] args = new String[]{String.valueOf(adInfoBean.getPlaceID()), String.valueOf(adInfoBean.getAdid()), String.valueOf(adInfoBean.getMaterielID()), String.valueOf(adInfoBean.getFillCompanyID())};
        // Uses the same four-key LIKE filter as queryAdVisitInfoBean, so every row that filter
        // matches receives the same new count.
        AdDatabaseHelper.getInstance(context).update(AdVisitInfoBean.class, values, "placeID like ? and adID like ? and materielID like ? and fillCompanyID like ?", args);
    }

    public static String getUrl(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }
            url = url.contains("?") ? url + "&" : url + "?";
            url += "IMEI=" + ImeiUtils.getImei(context) + "&MAC=" + DeviceUtils.getMacAddress(context) + "&DID=" + DeviceUtils.getDeviceId(context);
        }
        return url;
    }

    /**
     * 上报监播数到服务器
     */
    public static void postAdCount(Context context) {
        // Takes a snapshot of every counter row before the upload, so onNext can subtract exactly
        // what was sent.
        final List<AdVisitInfoBean> adVisitInfoBeanList = new ArrayList<>();

        final AdDatabaseHelper adDatabaseHelper = AdDatabaseHelper.getInstance(context);
        Cursor cursor = adDatabaseHelper.query(AdVisitInfoBean.class, null, null);
        if (null != cursor && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                AdVisitInfoBean adVisitInfoBean = new AdVisitInfoBean();
                adVisitInfoBean.setPlaceID(cursor.getInt(cursor.getColumnIndex("placeID")));
                adVisitInfoBean.setAdID(cursor.getInt(cursor.getColumnIndex("adID")));
                adVisitInfoBean.setMaterielID(cursor.getInt(cursor.getColumnIndex("materielID")));
                adVisitInfoBean.setViewCount(cursor.getInt(cursor.getColumnIndex("viewCount")));
                adVisitInfoBean.setClickCount(cursor.getInt(cursor.getColumnIndex("clickCount")));
                adVisitInfoBean.setFillCompanyID(cursor.getInt(cursor.getColumnIndex("fillCompanyID")));
                adVisitInfoBeanList.add(adVisitInfoBean);

                cursor.moveToNext();
            }
        }
        if (null != cursor) {
            cursor.close();
        }

        // Nothing is sent when the table has no rows.
        if (!adVisitInfoBeanList.isEmpty()) {
            new AdRepository()
                    .postVisitInfo(adVisitInfoBeanList)
                    .subscribeOn(Schedulers.newThread())
                    .unsubscribeOn(Schedulers.newThread())
                    .observeOn(Schedulers.newThread())
                    .subscribe(new Observer<AdConfigBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            L.e("BbAd", "onSubscribe: ");
                        }

                        @Override
                        public void onNext(AdConfigBean adConfigBean) {
                            L.e("BbAd", "onNext: ");

                            for (AdVisitInfoBean sent : adVisitInfoBeanList) {//只减去已上报的数，上报期间新增的数留待下次
                                // Example: a row sent with 5 views and 2 clicks that reached 6
                                // views during the request ends at 1 view and 0 clicks, and is
                                // kept for the next upload.
                                adDatabaseHelper.getWritableDatabase().execSQL("update AdVisitInfoBean set viewCount = viewCount - ?, clickCount = clickCount - ? where placeID like ? and adID like ? and materielID like ? and fillCompanyID like ?",
                                        new Object[]{sent.getViewCount(), sent.getClickCount(), sent.getPlaceID(), sent.getAdID(), sent.getMaterielID(), sent.getFillCompanyID()});
                            }
                            // Removes only rows where both counters have dropped to zero or below;
                            // rows still holding unsent counts survive.
                            adDatabaseHelper.delete(AdVisitInfoBean.class, "viewCount <= 0 and clickCount <= 0", null);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On error the table is left untouched, so the same counts are sent
                            // again on the next click.
                            L.e("BbAd", "onError: " + e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            L.e("BbAd", "onComplete: ");
                        }
                    });
        }
    }

    public static boolean isActivityDestroyed(Activity activity) {
        // isDestroyed exists only from API 17; older versions fall back to isFinishing, which is
        // also true while the activity is shutting down.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
            return activity.isDestroyed();
        else
            return activity.isFinishing();
    }

    public static int getCurrentScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getCurrentScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        // A null context falls back to the system resources, which describe the default display
        // without app-specific configuration.
        return context == null ? Resources.getSystem().getDisplayMetrics() : context.getResources().getDisplayMetrics();
    }

    public static boolean isOrientationLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int dp2px(int dp) {
        // Uses the system display metrics, so no context is needed. The result is truncated: 10 dp
        // at density 2.75 gives 27.5 and returns 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }
}
