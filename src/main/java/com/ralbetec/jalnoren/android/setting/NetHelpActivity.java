/*
 * Static help screen: it shows only its layout under a back-titled bar and makes no requests, so
 * it needs no presenter.
 */
package com.ralbetec.jalnoren.android.setting;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.jalnoren.core.mvp.MvpPresenter;
import com.ralbetec.jalnoren.core.service.BaseActivity;

/**
 * 网络异常帮助：出错页面的帮助链接打开，显示帮助文字
 */
@Route(path = "/qa/net")
public class NetHelpActivity extends BaseActivity {

    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_activity_net_help;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The title bar reuses the shared common network-help string.
        initBackTitle(getString(R.string.common_net_help));
    }
}
