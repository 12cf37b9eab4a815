package com.ralbetec.jalnoren.android.setting;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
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
        TextView backView = (TextView) getLeftTextView();
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.replaceable_drawable_back);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        backView.setCompoundDrawablePadding(12);
        backView.setCompoundDrawables(drawable, null, null, null);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) getCenterTextView()).setText(getIntent().getStringExtra("title"));

        webView = findViewById(R.id.setting_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        ((ViewGroup) webView.getParent()).removeView(webView);
        webView.destroy();
        super.onDestroy();
    }
}
