/*
 * Turns one in-house ad config into a single native ad item for the caller. init parses the config
 * JSON with Gson and reports onAdFailed if the ad's link already has a download record. It then
 * picks which main picture to show and, only when that index is in range, builds the item in
 * initData and delivers it through onAdLoad. The item's listener posts a view count when shown. On
 * click it opens a web page, starts a download or fires a view intent according to the invoke
 * type, then posts a click count.
 */
package com.ralbetec.jalnoren.android.ad.own;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.android.setting.WebViewActivity;
import com.ralbetec.jalnoren.android.ad.base.AdConstant;
import com.ralbetec.jalnoren.android.ad.bean.AdBean;
import com.ralbetec.jalnoren.android.ad.bean.AdDetailBean;
import com.ralbetec.jalnoren.android.ad.bean.AdInfoBean;
import com.ralbetec.jalnoren.android.ad.bean.AdParamBean;
import com.ralbetec.jalnoren.android.ad.bean.SystemDownloadBean;
import com.ralbetec.jalnoren.android.ad.manager.AdManagerInterface;
import com.ralbetec.jalnoren.android.ad.mvp.AdContract;
import com.ralbetec.jalnoren.android.ad.util.CommonUtil;
import com.ralbetec.jalnoren.android.ad.util.DownloadUtil;
import com.ralbetec.jalnoren.android.ad.util.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 自家apk原生广告实现类
 */
public class OwnNativeManager implements AdManagerInterface {
    private Context context;
    private AdContract adContract;
    private AdInfoBean adInfoBean;
    private AdDetailBean adDetailBean;

    /**
     * Set in init and read by initData and its click listener; the item's picture is the entry at
     * onAdShowPosition.
     */
    private List<AdDetailBean.MainPick> mainPickList;
    private int onAdShowPosition;

    @Override
    public void init(Context context, AdContract adContract, AdParamBean adParamBean) {
        this.context = context;
        this.adContract = adContract;
        adInfoBean = adParamBean.getAdNativeBean().getAdInfoBean();
        // The ad config arrives as a JSON string and is parsed into the detail bean that both the
        // item and the click handler read.
        adDetailBean = new Gson().fromJson(adInfoBean.getAdConfig(), new TypeToken<AdDetailBean>(){}.getType());

        // When a download record exists for the ad's link URL, the ad is reported failed and
        // nothing else is set up.
        if (DownloadUtil.queryAdAppDownBean(context, adDetailBean.getLinkUrl()) != null){
            adContract.onAdFailed();
            return;
        }
        mainPickList = adDetailBean.getMainPicList();
        // The show type decides the picture index. An index outside the list, such as -1 or 3 for
        // a three-picture list, ends init with no callback at all.
        onAdShowPosition = CommonUtil.getNativeAdShowPosition(adInfoBean.getShowType(), mainPickList);
        if (onAdShowPosition >= 0 && onAdShowPosition < mainPickList.size()) {
            initData();
        }
    }

    private void initData() {
        List<AdBean> adBeanList = new ArrayList<>();
        AdBean adBean = new AdBean();
        adBean.setPlatform(AdConstant.PLATFORM.OWN);
        // A non-empty app name makes this an app ad of type 2 filled from the app info; otherwise
        // it is a link ad of type 0 filled from the link info.
        if (!TextUtils.isEmpty(adDetailBean.getAppInfo().getName())){
            adBean.setType(2);
            adBean.setName(adDetailBean.getAppInfo().getName());
            adBean.setIcon(adDetailBean.getAppInfo().getIco());
            adBean.setDesc(adDetailBean.getAppInfo().getDescribe());
            adBean.setDownloadConfirm(1 == adDetailBean.getAppInfo().getIsConfirm());
        }else {
            adBean.setType(0);
            adBean.setTitle(adDetailBean.getLinkInfo().getTitle());
            adBean.setIcon(adDetailBean.getLinkInfo().getIco());
            adBean.setDesc(adDetailBean.getLinkInfo().getDescribe());
        }
        adBean.setUrl(adDetailBean.getLinkUrl());
        adBean.setImg(mainPickList.get(onAdShowPosition).getPicUrl());
        // The chosen picture's id is stored on the shared info bean, which is the bean later
        // passed to the view and click count posts.
        adInfoBean.setMaterielID(mainPickList.get(onAdShowPosition).getPicID());
        adBean.setAdListener(new AdBean.AdListener() {
            @Override
            public void onAdShow() {
                CommonUtil.postAdViewCount(context, adInfoBean, 0);
            }

            @Override
            public void onAdClick() {
                // Type 1 opens the link in the in-app web view, 2 starts a system download with
                // the app details, and 4 hands the link to any app that can view it. Any other
                // type opens nothing but still posts the click count.
                switch (adInfoBean.getInvokType()) {
                    case 1:
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("title", adDetailBean.getLinkInfo().getTitle());
                        intent.putExtra("url", adDetailBean.getLinkUrl());
                        context.startActivity(intent);
                        break;
                    case 2:
                        SystemDownloadBean systemDownloadBean = new SystemDownloadBean();
                        systemDownloadBean.setName(adDetailBean.getAppInfo().getName());
                        systemDownloadBean.setUrl(adDetailBean.getLinkUrl());
                        systemDownloadBean.setDesc(adDetailBean.getAppInfo().getDescribe());
                        systemDownloadBean.setDownloadConfirm(1 == adDetailBean.getAppInfo().getIsConfirm());
                        DownloadUtil.startDownload(context, systemDownloadBean, null);
                        break;
                    case 4:
                        Intent marketIntent = new Intent();
                        marketIntent.setAction(Intent.ACTION_VIEW);
                        marketIntent.setData(Uri.parse(adDetailBean.getLinkUrl()));
                        context.startActivity(marketIntent);
                        break;
                }
                CommonUtil.postAdClickCount(context, adInfoBean, 0);
            }
        });
        adBeanList.add(adBean);
        adContract.onAdLoad(adBeanList);
    }

    @Override
    public void resume() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void release() {
        L.e("BbAd", "OwnNativeManager_release");
    }
}
