/*
 * Home screen. On a first creation only, it resets the comment-dialog flag, adds the top
 * recommendation fragment and shows one update dialog. On re-creation (savedInstanceState not
 * null), the fragment manager brings back the fragment and the dialog itself, so adding them again
 * would duplicate them. The screen uses no presenter.
 */
package com.ralbetec.jalnoren.android.main;

import android.os.Bundle;

import com.ralbetec.jalnoren.android.recommend.TopRecommendFragment;
import com.ralbetec.jalnoren.android.recommend.recommend.CommentDialogHelper;
import com.ralbetec.jalnoren.core.mvp.MvpPresenter;
import com.ralbetec.jalnoren.core.mvp.MvpView;
import com.ralbetec.jalnoren.core.service.BaseActivity;
import com.ralbetec.jalnoren.core.service.app.UpdateDialogUtils;
import com.ralbetec.jalnoren.core.service.appconfig.AlertConfigBean;
import com.ralbetec.jalnoren.core.service.appconfig.AppConfigManager;
import com.ralbetec.jalnoren.core.service.update.UpdateClickReporter;
import com.ralbetec.jalnoren.core.service.update.UpdateDialogFactory;
import com.ralbetec.jalnoren.core.service.update.gray.GrayReleaseManager;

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
        // Skipped when restoring, because restored fragments and dialogs are already back.
        if (savedInstanceState == null) {
            // 本次打开app，评论弹窗可以再显示一次
            CommentDialogHelper.resetOpenThisTime(context);
            // 栏目页面用getFragmentManager()和setTargetFragment，所以放在本Activity自己的FragmentManager里
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_fl_content, new TopRecommendFragment())
                    .commit();
            showUpdateDialog();
        }
    }

    /**
     * 升级提醒：配置的升级弹窗，不需提醒时灰度升级弹窗（同用"dialog"标签，只显示一个）
     */
    private void showUpdateDialog() {
        if (UpdateDialogUtils.shouldShowUpdateDialog(this)) {
            AlertConfigBean alert = AppConfigManager.getInstance().getConfig().getAlertConfig();
            // The dialog's title, content and buttons all come from the alert config.
            UpdateDialogFactory.createDialog(this, alert.getUpdateTitle(), alert.getUpdateContent(), alert.getButtonList(),
                    new UpdateClickReporter()).show(getSupportFragmentManager(), "dialog");
        } else {
            // Runs only when the configured update dialog is not due.
            GrayReleaseManager.getInstance().show(this, getSupportFragmentManager());
        }
    }
}
