/*
 * Drives ad setup between a remote place config, a local SQLite cache and per-platform ad
 * managers. Config requests fetch places through AdRepository on a new thread, write them to the
 * cache through AdDatabaseHelper, and report to the AdView on the main thread. The per-place
 * request also picks a manager class and creates it reflectively. The load methods read the cached
 * place back, fill the caller's AdParamBean, register the manager in the AdManagerRegistry and
 * call its init with this presenter as the event sink. Manager events are forwarded to the view
 * only while it is attached, and detachView cancels the stored request and releases every
 * registered manager.
 */
package com.ralbetec.jalnoren.android.ad.mvp;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.support.annotation.Keep;

import com.ralbetec.jalnoren.android.ad.base.AdConstant;
import com.ralbetec.jalnoren.android.ad.base.BbAd;
import com.ralbetec.jalnoren.android.ad.bean.AdBean;
import com.ralbetec.jalnoren.android.ad.bean.AdConfigBean;
import com.ralbetec.jalnoren.android.ad.bean.AdInfoBean;
import com.ralbetec.jalnoren.android.ad.bean.AdManagerBean;
import com.ralbetec.jalnoren.android.ad.bean.AdParamBean;
import com.ralbetec.jalnoren.android.ad.bean.AdPlaceBean;
import com.ralbetec.jalnoren.android.ad.db.AdDatabaseHelper;
import com.ralbetec.jalnoren.android.ad.manager.AdManagerInterface;
import com.ralbetec.jalnoren.android.ad.manager.AdManagerRegistry;
import com.ralbetec.jalnoren.android.ad.util.CommonUtil;
import com.ralbetec.jalnoren.android.ad.util.L;
import com.ralbetec.jalnoren.android.ad.util.exception.ExceptionUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Keep
public class AdPresenter implements AdContract {

    private static final String TAG = "BbAd";

    /**
     * Used to open the database helper and passed to every manager's init.
     */
    private Context context;
    /**
     * Source of the place config observables; each config request subscribes to it afresh.
     */
    private AdRepository adModel;
    /**
     * Held weakly so a pending request or ad callback does not keep the view alive; detachView
     * clears and nulls it.
     */
    private WeakReference<AdView> adView;
    private AdDatabaseHelper adDbHelper;
    /**
     * Managers passed to the load methods are recorded here so detachView can release them.
     */
    private AdManagerRegistry managerRegistry;

    /**
     * Each presenter opens its own database helper and starts with an empty registry, so this
     * presenter's detachView touches only managers loaded through it.
     */
    public AdPresenter(Context context, AdView adView) {
        this.context = context;
        adModel = new AdRepository();
        this.adView = new WeakReference<>(adView);
        adDbHelper = new AdDatabaseHelper(context);
        managerRegistry = new AdManagerRegistry();
    }

    @Override
    public void getAllAdConfig() {
        // Fetches every place and rewrites the whole cache; the map step runs on the new thread
        // chosen by subscribeOn, so the database work stays off the main thread.
        adModel.getAllPlaces().map(new Function<AdConfigBean, Boolean>() {
            @Override
            public Boolean apply(AdConfigBean adConfigBean) throws Exception {
                L.e(TAG, "apply: ");
                Boolean isSuccess = false;
                // Unchecked raw-type assignment: the response data is treated as a list of places.
                AdConfigBean<List<AdPlaceBean>> adPlaceConfigBean = adConfigBean;
                List<AdPlaceBean> list = adPlaceConfigBean.getData();
                // A null or empty list leaves the cache untouched and yields false, which onNext
                // reports as getAdFailed(null).
                if (list != null && !list.isEmpty()) {
                    // Both tables are cleared with a null selection before reinsertion, so places
                    // missing from the response do not stay cached.
                    adDbHelper.delete(AdPlaceBean.class, null, null);
                    adDbHelper.delete(AdInfoBean.class, null, null);
                    insertAdPlaceBeanList(list);
                    isSuccess = true;
                }
                return isSuccess;
            }
        }).subscribeOn(Schedulers.newThread()).unsubscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // This Disposable is not stored, so detachView cannot cancel this request; only
                // getAdConfigByPlaceId registers its subscription.
                L.e(TAG, "onSubscribe: ");

            }

            @Override
            public void onNext(Boolean isSuccess) {
                L.e(TAG, "onNext: ");
                // Success passes a null manager to getAdSuccess because this request selects no
                // manager.
                if (isSuccess) {
                    if (isAttachView()) {
                        adView.get().getAdSuccess(null);
                    }
                } else {
                    if (isAttachView()) {
                        adView.get().getAdFailed(null);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors from the repository or from the database writes in map arrive here, and
                // the view gets the exception message.
                L.e(TAG, "onError: " + e.getMessage());
                if (isAttachView()) {
                    adView.get().getAdFailed(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
                L.e(TAG, "onComplete: ");
            }
        });
    }

    @Override
    public void getAdConfigByPlaceId(final int placeId, final List<AdManagerBean> managers) {
        // The candidate list is checked before the request starts, so an empty list is reported
        // through ExceptionUtil before any network call.
        if (managers == null || managers.isEmpty()) {
            ExceptionUtil.throwAdManagerBeanListNull();
        }
        adModel.getPlace(placeId).map(new Function<AdConfigBean, Boolean>() {

            @Override
            public Boolean apply(AdConfigBean adConfigBean) throws Exception {
                L.e(TAG, "apply: ");
                Boolean isSuccess = false;
                AdConfigBean<AdPlaceBean> adPlaceConfigBean = adConfigBean;
                AdPlaceBean adPlaceBean = adPlaceConfigBean.getData();
                // The place counts as usable unless it has no ad entries and isFill is 0; for
                // example, isFill 1 with no entries is still cached so a fill platform can serve
                // it. getAdInfo must not return null here.
                if (adPlaceBean != null && !(adPlaceBean.getAdInfo().isEmpty() && adPlaceBean.getIsFill() == 0)) {
                    insertOrUpdateAdPlaceBean(adPlaceBean);
                    isSuccess = true;
                }
                return isSuccess;
            }
        }).map(new Function<Boolean, AdManagerInterface>() {

            @Override
            public AdManagerInterface apply(Boolean isSuccess) throws Exception {
                // Runs after the cache write, so judgeAdPlatform reads back the row just inserted
                // rather than the response object.
                AdManagerInterface adManager = null;
                if (isSuccess) {
                    adManager = judgeAdPlatform(placeId, managers);
                }
                return adManager;
            }
        }).subscribeOn(Schedulers.newThread())
                .unsubscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AdManagerInterface>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        L.e(TAG, "onSubscribe: ");
                        // The registry holds one Disposable, so a later request replaces this one
                        // and detachView disposes only the latest.
                        managerRegistry.setDisposable(d);
                    }

                    @Override
                    public void onNext(AdManagerInterface adManager) {
                        L.e(TAG, "onNext: ");
                        // Runs on the main thread through observeOn; a result arriving after
                        // detachView is dropped because isAttachView is false.
                        if (isAttachView()) {
                            if (adManager != null) {
                                adView.get().getAdSuccess(adManager);
                            } else {
                                adView.get().getAdFailed("获取数据异常");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.e(TAG, "onError: " + e.getMessage());
                        if (isAttachView()) {
                            adView.get().getAdFailed(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        L.e(TAG, "onComplete: ");

                    }
                });
    }

    /**
     * Picks the ad manager class matching the place's fill platform and type, and instantiates it by reflection.
     */
    private AdManagerInterface judgeAdPlatform(int placeId, List<AdManagerBean> adManagerBeanList) {
        AdManagerInterface adManager = null;
        // Reads the place back from the cache together with its ad entries; a missing row yields
        // null.
        AdPlaceBean adPlaceBean = queryAdPlaceBean(placeId);
        if (adPlaceBean != null) {
            int fillPlatform = 0;
            List<AdInfoBean> list = adPlaceBean.getAdInfo();
            // With no ad entries, only a place with isFill 1 continues, and its fill company
            // becomes the platform to match.
            if (list.isEmpty()) {
                if (1 == adPlaceBean.getIsFill()) {
                    fillPlatform = adPlaceBean.getFillCompanyID();
                } else {
                    return adManager;
                }
            } else {
                // Uniform random index in 0..size-1; for example, size 3 and Math.random() of 0.7
                // give (int) 2.1 = 2.
                int index = (int) (Math.random() * list.size());
                AdInfoBean adInfoBean = adPlaceBean.getAdInfo().get(index);
                long currentTime = System.currentTimeMillis();
                // Start is inclusive and end exclusive, both compared as epoch milliseconds; if
                // the drawn entry is outside its window, null is returned and no other entry is
                // tried.
                if (currentTime >= adInfoBean.getStartDate() && currentTime < adInfoBean.getEndDate()) {
                } else {
                    return adManager;
                }
            }
            // When ad info exists, fillPlatform stays 0 and the first bean's manager is taken;
            // otherwise the first bean whose platform matches and whose style fits fillPlaceTypeID
            // wins.
            String currAdManager = "";
            for (AdManagerBean adManagerBean : adManagerBeanList) {
                // Writes the resolved class name into each candidate visited, which changes the
                // caller's beans; candidates after the match keep their old value.
                adManagerBean.setManager(CommonUtil.getAdManagerClassName(adManagerBean.getPlatform(), adManagerBean.getStyle()));
                if (fillPlatform == 0) {
                    currAdManager = adManagerBean.getManager();
                } else if (fillPlatform == adManagerBean.getPlatform()) {
                    // fillPlaceTypeID narrows the accepted styles, and a value outside 0 to 5
                    // accepts none; for example, type 2 skips a NATIVE candidate of the same
                    // platform and takes the first BANNER one.
                    switch (adPlaceBean.getFillPlaceTypeID()) {
                        case 0:
                            currAdManager = adManagerBean.getManager();
                            break;
                        case 1:
                            if (AdConstant.STYLE.NATIVE == adManagerBean.getStyle() || AdConstant.STYLE.NATIVE_SPLASH == adManagerBean.getStyle()) {
                                currAdManager = adManagerBean.getManager();
                            }
                            break;
                        case 2:
                            if (AdConstant.STYLE.BANNER == adManagerBean.getStyle()) {
                                currAdManager = adManagerBean.getManager();
                            }
                            break;
                        case 3:
                            if (AdConstant.STYLE.SPLASH == adManagerBean.getStyle()) {
                                currAdManager = adManagerBean.getManager();
                            }
                            break;
                        case 4:
                            if (AdConstant.STYLE.NATIVE_INTERSTITIAL == adManagerBean.getStyle()) {
                                currAdManager = adManagerBean.getManager();
                            }
                            break;
                        case 5:
                            if (AdConstant.STYLE.NATIVE_EXPRESS == adManagerBean.getStyle()) {
                                currAdManager = adManagerBean.getManager();
                            }
                            break;
                    }
                }
                // If no candidate matches, the name stays empty, Class.forName fails on it and the
                // result stays null.
                if (!currAdManager.isEmpty()) {
                    break;
                }
            }

            // The class needs an accessible no-argument constructor; reflection failures are
            // printed and leave the result null.
            try {
                Class<?> clazz = Class.forName(currAdManager);
                adManager = (AdManagerInterface) clazz.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return adManager;
    }


    @Override
    public void loadNativeAd(AdManagerInterface adManager, AdParamBean adParamBean) {
        // The native bean must exist because the count and the chosen entry are written into it
        // below.
        if (adParamBean.getAdNativeBean() == null) {
            ExceptionUtil.throwAdNativeBeanNull();
        }
        // placeId is held as a string; a non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        AdPlaceBean adPlaceBean = queryAdPlaceBean(Integer.parseInt(adParamBean.getPlaceId()));
        if (adPlaceBean != null) {
            int fillPlatform = 0;
            List<AdInfoBean> list = adPlaceBean.getAdInfo();
            AdInfoBean adInfoBean = null;
            // With no entries, only a place with isFill 1 proceeds, and its fill company selects
            // the branch in the switch below.
            if (list.isEmpty()) {
                if (1 == adPlaceBean.getIsFill()) {
                    fillPlatform = adPlaceBean.getFillCompanyID();
                } else {
                    return;
                }
            } else {
                // The entry is drawn again here, independently of judgeAdPlatform's draw, so with
                // several entries the one handed to the manager can differ from the one used to
                // pick it.
                int index = (int) (Math.random() * list.size());
                adInfoBean = adPlaceBean.getAdInfo().get(index);
                long currentTime = System.currentTimeMillis();
                if (currentTime >= adInfoBean.getStartDate() && currentTime < adInfoBean.getEndDate()) {
                } else {
                    // An entry outside its window returns before the manager is registered or
                    // initialised, so no manager event follows from this call.
                    return;
                }
            }
            // Registered before init so that detachView releases it even if it never reports back;
            // onAdReload removes it later.
            managerRegistry.addManager(adManager);
            // Fill credentials are copied even when an ad entry was picked.
            adParamBean.setPlatformAppId(adPlaceBean.getFillCompanyKey());
            adParamBean.setPlatformPlaceId(adPlaceBean.getFillCompanyPlaceID());
            // One ad per request.
            adParamBean.getAdNativeBean().setCount(1);
            // With ad info present, fillPlatform is 0 and the picked entry is kept. For fill
            // platforms 1, 2 and 4 a synthetic entry carries the place and fill fields; other fill
            // platforms get a null entry.
            switch (fillPlatform) {
                case AdConstant.PLATFORM.GDT:
                case AdConstant.PLATFORM.BAIDU:
                    adInfoBean = new AdInfoBean();
                    adInfoBean.setPlaceID(Integer.parseInt(adParamBean.getPlaceId()));
                    adInfoBean.setFillCompanyID(adPlaceBean.getFillCompanyID());
                    adInfoBean.setFillIsConfirm(adPlaceBean.getFillIsConfirm());
                    break;
                case AdConstant.PLATFORM.TT:
                    // A TT fill also sets the app id and name on the shared default BbAd builder,
                    // which affects every later use of that builder.
                    BbAd.Builder.getDefault().setTtAppId(adPlaceBean.getFillCompanyKey());
                    BbAd.Builder.getDefault().setTtAppName(adParamBean.getAppName());
                    adInfoBean = new AdInfoBean();
                    adInfoBean.setPlaceID(Integer.parseInt(adParamBean.getPlaceId()));
                    adInfoBean.setFillCompanyID(adPlaceBean.getFillCompanyID());
                    adInfoBean.setFillIsConfirm(adPlaceBean.getFillIsConfirm());
                    break;


            }
            adParamBean.getAdNativeBean().setAdInfoBean(adInfoBean);
            // Passing this presenter routes the manager's events into the onAd callbacks below.
            adManager.init(context, this, adParamBean);
        }
    }

    @Override
    public void loadSplashAd(AdManagerInterface adManager, AdParamBean adParamBean) {
        // Splash needs both a container view and a splash bean; ExceptionUtil reports whichever is
        // missing.
        if (adParamBean.getAdContainerView() == null) {
            ExceptionUtil.throwAdContainerViewNull();
        }
        if (adParamBean.getAdSplashBean() == null) {
            ExceptionUtil.throwAdSplashBeanNull();
        }
        AdPlaceBean adPlaceBean = queryAdPlaceBean(Integer.parseInt(adParamBean.getPlaceId()));
        if (adPlaceBean != null) {
            int fillPlatform = 0;
            List<AdInfoBean> list = adPlaceBean.getAdInfo();
            AdInfoBean adInfoBean = null;
            if (list.isEmpty()) {
                if (1 == adPlaceBean.getIsFill()) {
                    fillPlatform = adPlaceBean.getFillCompanyID();
                } else {
                    return;
                }
            } else {
                // Same random draw and time window as loadNativeAd; a miss returns before
                // registration.
                int index = (int) (Math.random() * list.size());
                adInfoBean = adPlaceBean.getAdInfo().get(index);
                long currentTime = System.currentTimeMillis();
                if (currentTime >= adInfoBean.getStartDate() && currentTime < adInfoBean.getEndDate()) {
                } else {
                    return;
                }
            }
            managerRegistry.addManager(adManager);
            adParamBean.setPlatformAppId(adPlaceBean.getFillCompanyKey());
            adParamBean.setPlatformPlaceId(adPlaceBean.getFillCompanyPlaceID());
            // Style and display seconds come from the place's fill fields whichever branch was
            // taken.
            adParamBean.getAdSplashBean().setStyle(adPlaceBean.getFillPlaceStyle());
            adParamBean.getAdSplashBean().setShowTime(adPlaceBean.getFillShowSecond());
            adParamBean.getAdSplashBean().setCount(1);
            // Unlike loadNativeAd there is no TT case, so a TT fill passes a null entry and leaves
            // the BbAd builder untouched.
            switch (fillPlatform) {
                case AdConstant.PLATFORM.GDT:
                case AdConstant.PLATFORM.BAIDU:
                    adInfoBean = new AdInfoBean();
                    adInfoBean.setPlaceID(Integer.parseInt(adParamBean.getPlaceId()));
                    adInfoBean.setFillCompanyID(adPlaceBean.getFillCompanyID());
                    adInfoBean.setFillIsConfirm(adPlaceBean.getFillIsConfirm());
                    break;
                default:
                    break;

            }
            adParamBean.getAdSplashBean().setAdInfoBean(adInfoBean);
            adManager.init(context, this, adParamBean);
        }
    }

    @Override
    public void loadBannerAd(AdManagerInterface adManager, AdParamBean adParamBean) {
        if (adParamBean.getAdContainerView() == null) {
            ExceptionUtil.throwAdContainerViewNull();
        }
        if (adParamBean.getAdBannerBean() == null) {
            ExceptionUtil.throwAdBannerBeanNull();
        }
        // No cached place is read: the caller's parameters go to the manager as given, with no
        // time window or fill check.
        managerRegistry.addManager(adManager);
        adManager.init(context, this, adParamBean);
    }

    @Override
    public void loadInterstitialAd(AdManagerInterface adManager, AdParamBean adParamBean) {
        if (adParamBean.getAdContainerView() == null) {
            ExceptionUtil.throwAdContainerViewNull();
        }
        if (adParamBean.getAdBannerBean() == null) {
            ExceptionUtil.throwAdBannerBeanNull();
        }
        // Same path as loadBannerAd: register, then init with the parameters unchanged.
        managerRegistry.addManager(adManager);
        adManager.init(context, this, adParamBean);
    }


    @Override
    public void onAdLoad(List<AdBean> list) {
        // Manager results are dropped once the view has been detached or collected.
        if (isAttachView()) {
            adView.get().onAdLoad(list);
        }
    }

    @Override
    public void onAdVideoLoad(Object adVideo) {
        if (isAttachView()) {
            adView.get().onAdVideoLoad(adVideo);
        }
    }

    @Override
    public void onAdReload(AdManagerInterface adManager, String msg, int code, boolean showAd) {
        // Deregistering first means detachView will not call release on a manager that has already
        // reported onAdReload.
        managerRegistry.removeManager(adManager);
        if (isAttachView()) {
            adView.get().onAdReload(msg, code, showAd);
        }
    }

    @Override
    public void onAdShow(int productId, int placeId, int adId, String channelName) {

        if (isAttachView()) {
            adView.get().onAdShow(productId, placeId, adId, channelName);
        }
    }


    @Override
    public void onAdDismiss(String msg) {

        if (isAttachView()) {
            adView.get().onAdDismiss(msg);
        }
    }

    @Override
    public void onAdFailed() {
        // Unlike onAdReload, a failure leaves the manager registered, so it is still released on
        // detach.
        if (isAttachView()) {
            adView.get().onAdFailed();
        }
    }

    @Override
    public void onAdClick(int productId, int placeId, int adId, String channelName) {
        if (isAttachView()) {
            adView.get().onAdClick(productId, placeId, adId, channelName);
        }
    }

    @Override
    public void onAdAnalyse(String adConfig) {
        if (isAttachView()) {
            adView.get().onAdAnalyse(adConfig);
        }
    }


    private boolean isAttachView() {
        // False after detachView nulls the reference or once the view has been garbage collected;
        // every forward checks it.
        return ((adView != null) && (adView.get() != null));
    }


    public void detachView() {
        // The view is cleared first so a result already queued for the main thread finds no view.
        if (adView != null) {
            adView.clear();
            adView = null;
        }
        Disposable d = managerRegistry.getDisposable();
        // Disposing stops the stored per-place request, and unsubscribeOn runs the upstream
        // disposal on a new thread.
        if (d != null && !d.isDisposed()) {
            d.dispose();
        }

        // Releases every manager still registered; managers removed by onAdReload are skipped.
        managerRegistry.releaseAll();
    }

    private void insertAdPlaceBeanList(List<AdPlaceBean> list) {
        // Inserts places in response order, and each place writes its own ad entries.
        for (int i = 0; i < list.size(); i++) {
            insertAdPlaceBean(list.get(i));
        }
    }

    private void insertAdPlaceBean(AdPlaceBean adPlaceBean) {
        ContentValues values = new ContentValues();
        // Column names must match those queryAdPlaceBean reads back.
        values.put("placeID", adPlaceBean.getPlaceID());
        values.put("productID", adPlaceBean.getProductID());
        values.put("placeTypeID", adPlaceBean.getPlaceTypeID());
        values.put("isFill", adPlaceBean.getIsFill());
        values.put("fillCompanyID", adPlaceBean.getFillCompanyID());
        values.put("fillCompanyKey", adPlaceBean.getFillCompanyKey());
        values.put("fillCompanyPlaceID", adPlaceBean.getFillCompanyPlaceID());
        values.put("fillPlaceStyle", adPlaceBean.getFillPlaceStyle());
        values.put("fillShowSecond", adPlaceBean.getFillShowSecond());
        values.put("fillIsConfirm", adPlaceBean.getFillIsConfirm());
        values.put("fillPlaceTypeID", adPlaceBean.getFillPlaceTypeID());
        adDbHelper.insert(AdPlaceBean.class, values);

        // Entries are written only when present; a place with none still gets its row so a fill
        // platform can serve it.
        List<AdInfoBean> infoBeanList = adPlaceBean.getAdInfo();
        if (infoBeanList != null && !infoBeanList.isEmpty()) {
            insertAdInfoBean(infoBeanList);
        }
    }

    private void insertOrUpdateAdPlaceBean(AdPlaceBean adPlaceBean) {
        // LIKE with a plain numeric argument and no wildcards matches only the same id text, for
        // example 12 but not 123.
        String selection = "placeID like ?";
        String[] selectionArgs = {String.valueOf(adPlaceBean.getPlaceID())};
        Cursor cursor = adDbHelper.query(AdPlaceBean.class, selection, selectionArgs);
        // An existing row is deleted together with its ad entries, so after the insert the place
        // has only the new row and the new entries.
        if (cursor != null && cursor.moveToFirst()) {
            adDbHelper.delete(AdPlaceBean.class, selection, selectionArgs);
            adDbHelper.delete(AdInfoBean.class, selection, selectionArgs);
        }
        // The cursor is closed whether or not a row matched.
        if (cursor != null) {
            cursor.close();
        }
        insertAdPlaceBean(adPlaceBean);

    }

    private void insertAdInfoBean(List<AdInfoBean> list) {
        for (int j = 0; j < list.size(); j++) {
            AdInfoBean adInfoBean = list.get(j);
            ContentValues values = new ContentValues();
            values.put("adid", adInfoBean.getAdid());
            // Each entry's own placeID is stored, and queryAdInfoBean later selects on it.
            values.put("placeID", adInfoBean.getPlaceID());
            values.put("adConfig", adInfoBean.getAdConfig());
            values.put("startDate", adInfoBean.getStartDate());
            values.put("endDate", adInfoBean.getEndDate());
            values.put("showType", adInfoBean.getShowType());
            values.put("showSecond", adInfoBean.getShowSecond());
            values.put("invokType", adInfoBean.getInvokType());
            values.put("viewUrl", adInfoBean.getViewUrl());
            values.put("clickUrl", adInfoBean.getClickUrl());
            adDbHelper.insert(AdInfoBean.class, values);
        }
    }


    private AdPlaceBean queryAdPlaceBean(int placeId) {
        AdPlaceBean adPlaceBean = null;
        String selection = "placeID like ?";
        String[] selectionArgs = {String.valueOf(placeId)};
        Cursor cursor = adDbHelper.query(AdPlaceBean.class, selection, selectionArgs);
        // Only the first matching row is read; with no row the method returns null and loads no
        // entries.
        if (cursor != null && cursor.moveToFirst()) {
            adPlaceBean = new AdPlaceBean();
            adPlaceBean.setPlaceID(cursor.getInt(cursor.getColumnIndex("placeID")));
            adPlaceBean.setProductID(cursor.getInt(cursor.getColumnIndex("productID")));
            adPlaceBean.setPlaceTypeID(cursor.getInt(cursor.getColumnIndex("placeTypeID")));
            adPlaceBean.setIsFill(cursor.getInt(cursor.getColumnIndex("isFill")));
            adPlaceBean.setFillCompanyID(cursor.getInt(cursor.getColumnIndex("fillCompanyID")));
            adPlaceBean.setFillCompanyKey(cursor.getString(cursor.getColumnIndex("fillCompanyKey")));
            adPlaceBean.setFillCompanyPlaceID(cursor.getString(cursor.getColumnIndex("fillCompanyPlaceID")));
            adPlaceBean.setFillPlaceStyle(cursor.getInt(cursor.getColumnIndex("fillPlaceStyle")));
            adPlaceBean.setFillShowSecond(cursor.getInt(cursor.getColumnIndex("fillShowSecond")));
            adPlaceBean.setFillIsConfirm(cursor.getInt(cursor.getColumnIndex("fillIsConfirm")));
            adPlaceBean.setFillPlaceTypeID(cursor.getInt(cursor.getColumnIndex("fillPlaceTypeID")));
        }
        if (cursor != null) {
            cursor.close();
        }
        if (adPlaceBean != null) {
            // Entries load after the place cursor is closed, so only one cursor is open at a time.
            adPlaceBean.setAdInfo(queryAdInfoBean(adPlaceBean.getPlaceID()));
        }
        return adPlaceBean;
    }

    private List<AdInfoBean> queryAdInfoBean(int placeId) {
        // Starts empty and is returned even with no rows, so getAdInfo().isEmpty() on a queried
        // place never meets null.
        List<AdInfoBean> list = new ArrayList<>();
        String selection = "placeID like ?";
        String[] selectionArgs = {String.valueOf(placeId)};
        Cursor cursor = adDbHelper.query(AdInfoBean.class, selection, selectionArgs);
        if (cursor != null && cursor.moveToFirst()) {
            L.e(TAG, "cursor=" + cursor.getCount());
            // Walks every matching row from the first; moveToNext at the end of the body advances
            // until isAfterLast.
            while (!cursor.isAfterLast()) {
                AdInfoBean adInfoBean = new AdInfoBean();
                adInfoBean.setAdid(cursor.getInt(cursor.getColumnIndex("adid")));
                adInfoBean.setPlaceID(cursor.getInt(cursor.getColumnIndex("placeID")));
                adInfoBean.setAdConfig(cursor.getString(cursor.getColumnIndex("adConfig")));
                adInfoBean.setStartDate(cursor.getLong(cursor.getColumnIndex("startDate")));
                adInfoBean.setEndDate(cursor.getLong(cursor.getColumnIndex("endDate")));
                adInfoBean.setShowType(cursor.getInt(cursor.getColumnIndex("showType")));
                adInfoBean.setShowSecond(cursor.getInt(cursor.getColumnIndex("showSecond")));
                adInfoBean.setInvokType(cursor.getInt(cursor.getColumnIndex("invokType")));
                adInfoBean.setViewUrl(cursor.getString(cursor.getColumnIndex("viewUrl")));
                adInfoBean.setClickUrl(cursor.getString(cursor.getColumnIndex("clickUrl")));
                list.add(adInfoBean);
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }
}
