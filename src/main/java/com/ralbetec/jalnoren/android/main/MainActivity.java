package com.ralbetec.jalnoren.android.main;

import android.os.Bundle;

import com.ralbetec.jalnoren.android.recommend.TopRecommendFragment;
import com.ralbetec.jalnoren.android.recommend.recommend.CommentDialogHelper;
import com.ralbetec.jalnoren.core.mvp.MvpPresenter;
import com.ralbetec.jalnoren.core.mvp.MvpView;
import com.ralbetec.jalnoren.core.service.BaseActivity;

/**
 * 首页：标题栏（最近播放、标题、搜索）下承载推荐模块顶层fragment
 */
public class MainActivity extends BaseActivity<MvpPresenter<MvpView>, MvpView> {

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_main;
    }

    @Override
    protected MvpPresenter<MvpView> createPresenter() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // 本次打开app，评论弹窗可以再显示一次
            CommentDialogHelper.resetOpenThisTime(context);
            // 栏目页面用getFragmentManager()和setTargetFragment，所以放在本Activity自己的FragmentManager里
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_fl_content, new TopRecommendFragment())
                    .commit();
        }
    }
}
