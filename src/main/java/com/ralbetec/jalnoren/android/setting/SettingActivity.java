/*
 * Hosts the settings screen. It shows the toolbar, styles the base activity's back and title text
 * views, and adds a SettingFragment into the settings frame. Both a tap on the title-bar back view
 * and the hardware back key log an analytics event under "c006"/"setting_page" with different
 * labels, then finish the activity. The share API receives the activity's results and is released
 * on destroy.
 */
package com.ralbetec.jalnoren.android.setting;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ralbetec.jalnoren.core.mvp.MvpPresenter;
import com.ralbetec.jalnoren.core.service.BaseActivity;
import com.ralbetec.jalnoren.core.service.analysis.AnalysisService;
import com.umeng.socialize.UMShareAPI;

public class SettingActivity extends BaseActivity {

    private TextView backView;
    private TextView titleView;
    private TextView rightView;

    @Override
    public void initListeners() {

    }

    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        toolbar.setVisibility(View.VISIBLE);
        backView = (TextView) getLeftTextView();
        titleView = (TextView) getCenterTextView();
        rightView = (TextView) getRightTextView();
        initTitleBar();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        SettingFragment fragment = new SettingFragment();
        transaction.add(R.id.setting_fl_fragment, fragment);
        // The state-loss commit lets the add go through even after instance state has been saved,
        // accepting that the transaction may be lost when the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    private void initTitleBar() {
        // The base class may supply no left or title view, so each is configured only when
        // present.
        if (backView != null) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.replaceable_drawable_back);
            // setCompoundDrawables uses the drawable's bounds as given, so without this call the
            // back icon would have empty bounds and would not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            backView.setCompoundDrawablePadding(12);
            backView.setCompoundDrawables(drawable, null, null, null);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalysisService.getInstance().recordEventWithLabel(SettingActivity.this, "c006", "setting_page", "点击返回");
                    finish();
                }
            });
        }
        if (titleView != null) {
            titleView.setText("设置");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is consumed here, and it reports true. Every other key falls through
        // to the base class, whose result is returned.
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                AnalysisService.getInstance().recordEventWithLabel(this, "c006", "setting_page", "返回");
                finish();
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so the share library can receive results for activities it launched
        // on this activity's behalf.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
