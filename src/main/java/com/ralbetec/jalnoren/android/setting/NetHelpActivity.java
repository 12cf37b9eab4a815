package com.ralbetec.jalnoren.android.setting;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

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
        TextView backView = (TextView) getLeftTextView();
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.replaceable_drawable_back);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        backView.setCompoundDrawables(drawable, null, null, null);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) getCenterTextView()).setText(R.string.common_net_help);
    }
}
