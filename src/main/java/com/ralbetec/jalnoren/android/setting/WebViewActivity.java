/*
 * Shows a web page inside the app. The title and the URL come from the launching intent's extras,
 * and the WebView built in initView is torn down in onDestroy.
 */
package com.ralbetec.jalnoren.android.setting;

import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.jalnoren.core.mvp.MvpPresenter;
import com.ralbetec.jalnoren.core.service.BaseActivity;

/**
 * 内置网页：标题栏显示extra "title"，网页加载extra "url"
 */
@Route(path = "/setting/web_view")
public class WebViewActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_activity_web_view;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initBackTitle(getIntent().getStringExtra("title"));
        ((TextView) getLeftTextView()).setCompoundDrawablePadding(12);

        webView = findViewById(R.id.setting_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to an
        // outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        ((ViewGroup) webView.getParent()).removeView(webView);
        // The view was detached from its parent first, since destroy expects the WebView to be out
        // of the view tree.
        webView.destroy();
        super.onDestroy();
    }
}
