/*
 * Hosts the about-us page in the shared setting layout. initView shows the toolbar and takes its
 * left, centre and right text views. initViews then turns the left view into a back button and
 * sets the title. Finally AboutUsFragment is added into the fragment container. No presenter is
 * created.
 */
package com.ralbetec.jalnoren.android.setting;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.ralbetec.jalnoren.core.mvp.MvpPresenter;
import com.ralbetec.jalnoren.core.service.BaseActivity;

public class AboutUsActivity extends BaseActivity{
    private TextView backView, titleView, rightView;
    @Override
    protected MvpPresenter createPresenter() {
        // This screen has no presenter, so BaseActivity receives null.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The toolbar is made visible before its text views are used.
        toolbar.setVisibility(View.VISIBLE);
        // The three toolbar slots are cast to TextView; a slot of any other view type would fail
        // here.
        backView = (TextView) getLeftTextView();
        titleView = (TextView) getCenterTextView();
        rightView = (TextView) getRightTextView();
        // initViews must run after the three fields are assigned, since it reads backView and
        // titleView.
        initViews();

        //添加Fragment
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        AboutUsFragment aboutUsFragment = new AboutUsFragment();
        ft.add(R.id.setting_fl_fragment, aboutUsFragment);
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved, without throwing.
        ft.commitAllowingStateLoss();
    }

    private void initViews() {
        if(backView != null){
            // setCompoundDrawables uses the drawable's existing bounds, so they are set to its
            // minimum size first.
            Drawable drawable= ContextCompat.getDrawable(this , R.drawable.replaceable_drawable_back);
            drawable.setBounds(0 , 0 , drawable.getMinimumWidth() , drawable.getMinimumHeight());
            // Puts 12 pixels between the back icon and any text in the view.
            backView.setCompoundDrawablePadding(12);
            backView.setCompoundDrawables(drawable , null , null , null);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back view closes this activity.
                    finish();
                }
            });
        }
        if(titleView != null){
            titleView.setText("关于我们");
        }
    }

    @Override
    public void releaseResources() {

    }
}
