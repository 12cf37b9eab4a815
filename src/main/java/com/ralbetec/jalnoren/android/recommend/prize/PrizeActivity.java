/*
 * Shows a web page in a WebView; the page comes from the launching Intent's "url" extra. The page
 * drives the screen through a script object named appInterface: it can ask to share, close the
 * activity, get device identifiers or store a phone number. A share request builds shareAction and
 * opens a bottom popup. Tapping a target there runs the share SDK, whose listener calls the page's
 * appShareSuccess. The WebView follows the activity's resume, pause and destroy, and the share SDK
 * gets activity results and is released on destroy.
 */
package com.ralbetec.jalnoren.android.recommend.prize;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ralbetec.jalnoren.android.recommend.R;
import com.ralbetec.jalnoren.core.util.DeviceUtils;
import com.ralbetec.jalnoren.core.util.ImeiUtils;
import com.ralbetec.jalnoren.core.util.JsonUtils;
import com.ralbetec.jalnoren.core.util.KeyValueStore;
import com.ralbetec.jalnoren.core.util.NetworkUtils;
import com.ralbetec.jalnoren.core.mvp.MvpPresenter;
import com.ralbetec.jalnoren.core.service.BaseActivity;
import com.ralbetec.jalnoren.core.service.app.ErrorToaster;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 奖励领取页面
 */
public class PrizeActivity extends BaseActivity {

    /**
     * Assigned from the layout by PrizeActivity_ViewBinding and set to null in onDestroy, which is
     * why the lifecycle callbacks check it.
     */
    @BindView(R.id.recommend_web_view)
    WebView webView;

    @BindView(R.id.recommend_pb_state)
    ProgressBar pb_state;

    /**
     * Set only by jsShare and read by shareTo. The popup that calls shareTo is only shown from
     * jsShare, so the action exists before any target is tapped.
     */
    private ShareAction shareAction;
    private TextView backView,actionView;
    private TextView titleView;
    private String title;
    /**
     * Loaded by loadPage and used by jsDevice as the origin that may receive device info.
     */
    private String pageUrl;

    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recommend_activity_prize;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // getExtras returns null when the Intent has no extras, and then getString throws; a
        // missing "url" leaves pageUrl null.
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("title");
        pageUrl = bundle.getString("url");

        //title bar
        toolbar.setVisibility(View.VISIBLE);
        backView = (TextView) getLeftTextView();
        titleView = (TextView) getCenterTextView();
        actionView=(TextView) getRightTextView();

        // setupWebView must run before loadPage so that scripting, both clients and the
        // appInterface bridge are in place when the first page starts loading.
        initTitleBar();
        setupWebView();
        loadPage();

        initSharePopup();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            // pauseTimers and resumeTimers act on every WebView in the process, not only this one,
            // so they are paired across onPause and onResume.
            webView.resumeTimers();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(webView!=null){
            webView.onPause();
            webView.pauseTimers();
        }
    }

    @Override
    protected void onDestroy() {
        // Frees share SDK state bound to this activity.
        UMShareAPI.get(this).release();
        if (webView != null) {
            webView.clearHistory();//清除历史记录
            ((ViewGroup) webView.getParent()).removeView(webView);//从父容器中移除；
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * 初始化ActionBar
     */
    private void initTitleBar() {
        if(backView!=null) {
            Drawable drawableBack = ContextCompat.getDrawable(this,R.drawable.replaceable_drawable_back);
            // setCompoundDrawables draws nothing for a drawable with empty bounds, so the bounds
            // are set from its minimum size first.
            drawableBack.setBounds(0, 0, drawableBack.getMinimumWidth(), drawableBack.getMinimumHeight());
            backView.setCompoundDrawablePadding(12);
            backView.setCompoundDrawables(drawableBack, null, null, null);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        if(titleView!=null) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            titleView.setText("新春红包");
        }
    }

    private void setupWebView() {
        WebSettings settings = webView.getSettings();
        //支持缓存模式
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // The cache mode is chosen once, at setup. Offline, cached copies are used even if
            // stale, and the network is tried only when nothing is cached. Online, normal HTTP
            // cache rules apply.
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//加载缓存否则网络;
        } else {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);//按照缓存策略从网络请求数据
        }

        settings.setSupportZoom(false);//不支持缩放
        settings.setBuiltInZoomControls(false);//不使用内置的缩放控件
        settings.setUseWideViewPort(true);//使用视窗的缩放模式
        // Together with the wide viewport, this scales the page to fit the WebView's width.
        settings.setLoadWithOverviewMode(true);//将网页调整到适应webview的大小

        // Scripting is needed for the appInterface bridge and for the appShareSuccess and
        // appReturnDeviceId calls made into the page.
        settings.setJavaScriptEnabled(true);//支持js
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//可以被自动打开
        settings.setAllowFileAccessFromFileURLs(false);//file的文件能否读取其他任何file的文件
        settings.setAllowUniversalAccessFromFileURLs(false);//设置 file:// URLs 是否可以访问其他的源，比如内容pro和httpUrl
        settings.setBlockNetworkImage(false);//图片加载
        settings.setDomStorageEnabled(true);//开启 DOM storage API 功能

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//滚动条覆盖在内容上
        webView.setWebChromeClient(new PrizeWebChromeClient());
        webView.setWebViewClient(new PrizeWebViewClient());
        // Page script reaches the JsBridge methods through this name, for example
        // appInterface.jsShare(json).
        webView.addJavascriptInterface(new JsBridge(), "appInterface");
    }

    @Override
    public void loadData() {

    }

    private void loadPage() {
        webView.loadUrl(pageUrl);
    }

    private PopupWindow sharePopup;

    /**
     * 初始化分享
     */
    private void initSharePopup() {
        // Inflated with no parent, so the layout's own root size is ignored; the popup sets the
        // size to match the parent instead.
        View contentView = LayoutInflater.from(context).inflate(R.layout.recommend_view_share, null);
        RelativeLayout rl_share = (RelativeLayout) contentView.findViewById(R.id.recommend_rl_share);
        TextView tv_wechat = (TextView) contentView.findViewById(R.id.recommend_tv_weixin);
        TextView tv_wechatFriends = (TextView) contentView.findViewById(R.id.recommend_tv_weixin_circle);

        // The last argument makes the popup focusable, so it takes key events such as back while
        // shown.
        sharePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        sharePopup.setTouchable(true);
        sharePopup.setOutsideTouchable(true);
        // A background drawable, even an empty one, is what lets outside touches dismiss the popup
        // on older platform versions.
        sharePopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        // Tapping the backdrop only dismisses; the two targets share first and then dismiss.
        rl_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopup.dismiss();
            }
        });
        tv_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享微信好友
                shareTo(SHARE_MEDIA.WEIXIN);
                sharePopup.dismiss();
            }
        });
        tv_wechatFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                sharePopup.dismiss();
            }
        });
        // Any dismissal restores full window opacity after showSharePopup dimmed it.
        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
    }

    private void showSharePopup() {
        sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // The window stays dimmed to 0.6 until the dismiss listener sets it back to 1.0.
        setWindowAlpha(0.6f);
    }

    /**
     * 设置窗口透明度
     */
    private void setWindowAlpha(final float value){
        // runOnUiThread runs the change at once when already on the UI thread and posts it
        // otherwise.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = value;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 发起分享
     */
    private void shareTo(SHARE_MEDIA shareMedia) {
        // The install check is made for WEIXIN whichever target was tapped. If it fails, a toast
        // is shown and shareAction is not used.
        if (UMShareAPI.get(context).isInstall((Activity) context,SHARE_MEDIA.WEIXIN)) {
            shareAction.setPlatform(shareMedia)
                    .share();

        } else {
            ErrorToaster.show(context, "分享失败，请安装微信后再试");
        }
    }

    /**
     * Calls the page's appShareSuccess on the UI thread, since the WebView may only be touched
     * there. Any exception, including one from a WebView already destroyed, is printed and
     * dropped.
     */
    private void notifyShareSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Below SDK 18 the call falls back to a javascript: URL; otherwise
                    // evaluateJavascript runs it, and its result is ignored.
                    if (Build.VERSION.SDK_INT < 18) {
                        webView.loadUrl("javascript:appShareSuccess()");
                    } else {
                        webView.evaluateJavascript("javascript:appShareSuccess()", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 无论分享结果如何，都通知网页
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            notifyShareSuccess();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            notifyShareSuccess();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            notifyShareSuccess();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is passed to the share SDK so it can finish the share it started and report
        // to shareListener.
        super.onActivityResult(requestCode, resultCode, data);
        /**回调****************/
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The WebView calls these methods on its own background thread, not the UI thread, so all view
     * work is posted with runOnUiThread.
     */
    private class JsBridge {
        /**
         * 分享
         */
        @JavascriptInterface
        public void jsShare(String data) {
            // The page passes JSON whose url, title and content become the shared web link; the
            // thumbnail is always the same remote image.
            ShareBean shareBean = JsonUtils.fromJson(data, ShareBean.class);

            UMImage image = new UMImage(context, "http://assets.example/chants_logo.png");

            UMWeb shareMedia = buildShareMedia(shareBean.getUrl(), shareBean.getTitle(), image, shareBean.getContent());

            // Each jsShare call replaces the previous action, so the popup always shares the
            // latest request.
            shareAction = new ShareAction((Activity) context).withMedia(shareMedia)
                    .setCallback(shareListener);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showSharePopup();
                }
            });
        }

        /**
         * 关闭
         */
        @JavascriptInterface
        public void jsClose(String data) {
            // The argument is not used; the page just closes the screen.
            finish();
        }

        /**
         * 获取设备信息
         */
        @JavascriptInterface
        public void jsDevice(String data) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Only pages from the origin this screen opened get the device info
                        Uri opened = Uri.parse(pageUrl);
                        // getUrl gives the page now shown, which may differ from pageUrl after
                        // navigation inside the WebView.
                        Uri shown = Uri.parse(webView.getUrl());
                        // Authority compares host, port and user info as written. For example, an
                        // https page opened with an explicit port 443 and a shown page without the
                        // port differ, so nothing is sent. A null scheme or authority throws and
                        // is caught below, which also sends nothing.
                        if (!opened.getScheme().equals(shown.getScheme()) || !opened.getAuthority().equals(shown.getAuthority())) {
                            return;
                        }
                        // Three values are joined with underscores, as deviceId_imei_model, and
                        // placed inside a single-quoted script string.
                        String deviceInfo = DeviceUtils.getDeviceId(context) + "_" + ImeiUtils.getImei(context) + "_" + DeviceUtils.getDeviceModel(context);
                        if (Build.VERSION.SDK_INT < 18) {
                            webView.loadUrl("javascript:appReturnDeviceId('" + deviceInfo + "')");
                        } else {
                            webView.evaluateJavascript("javascript:appReturnDeviceId('" + deviceInfo + "')", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * 保存手机号
         */
        @JavascriptInterface
        public void jsPhone(String phone) {
            // Runs on the bridge thread without posting, since it touches no views; the value is
            // kept under "phone" in the store named "Prize".
            new KeyValueStore(context,"Prize").put("phone",phone);
        }

    }

    /**
     * 构建分享媒体
     */
    private UMWeb buildShareMedia(String url, String title, UMImage thumb, String content) {
        // The page URL becomes the link target, and the title, thumbnail and description are shown
        // on the share card.
        UMWeb shareMedia = new UMWeb(url);
        shareMedia.setTitle(title);
        shareMedia.setThumb(thumb);
        shareMedia.setDescription(content);

        return shareMedia;
    }

    class PrizeWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any URL not starting with "http", such as a tel: or mailto: link, goes to the system
            // through ACTION_VIEW. If no app handles it, the exception is printed. Returning true
            // keeps the WebView from loading it in both cases.
            if (!url.startsWith("http") && !url.startsWith("https")) {//非httpUrl
                try {
                    // 以下固定写法
                    final Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;//交给系统处理并拦截
            }

            // http and https URLs are loaded inside the WebView itself.
            return false;//由WebView加载
        }
    }

    public class PrizeWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (pb_state != null) {
                pb_state.setProgress(newProgress);
                // The bar tracks load progress and is hidden once it reaches 100.
                if (newProgress >= 100) {
                    pb_state.setVisibility(View.GONE);
                }
            }
        }

    }

}
