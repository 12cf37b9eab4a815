/*
 * Builds the settings page from four switches and three links. Each switch starts from the current
 * VideoSettingManager value and writes every change straight back to it. The blue-filter switch
 * also broadcasts its new state locally so that other screens can react. The links open their
 * activities with plain intents that carry no extras.
 */
package com.ralbetec.jalnoren.android.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CompoundButton;

import com.ralbetec.jalnoren.core.mvp.MvpPresenter;
import com.ralbetec.jalnoren.core.service.BaseFragment;
import com.ralbetec.jalnoren.core.service.setting.VideoSettingManager;

/**
 * 设置界面：护眼模式、提示音、移动网络播放与下载的开关，睡眠设置、意见反馈、关于我们入口
 */
public class SettingFragment extends BaseFragment {

    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_fragment_main;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // All four listeners capture this one manager reference, so they read and write the same
        // settings object.
        final VideoSettingManager settingManager = VideoSettingManager.getInstance();
        bindSwitch(view, R.id.setting_sw_blue_filter, settingManager.isBlueFilter(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settingManager.setBlueFilter(isChecked);
                // The local broadcast carries the new state in the blueFilter extra to receivers
                // in this app process; the action string must match the one those receivers
                // register for.
                Intent intent = new Intent("com.ralbetec.android.action.SWITCH_BLUE_FILTER");
                intent.putExtra("blueFilter", isChecked);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            }
        });
        bindSwitch(view, R.id.setting_sw_voice, settingManager.isCanVoice(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settingManager.setCanVoice(isChecked);
            }
        });
        bindSwitch(view, R.id.setting_sw_mobile_play, settingManager.isCan4GForPlay(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settingManager.setCan4GForPlay(isChecked);
            }
        });
        bindSwitch(view, R.id.setting_sw_mobile_download, settingManager.isCan4GForDownload(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settingManager.setCan4GForDownload(isChecked);
            }
        });
        bindEntry(view, R.id.setting_tv_sleep, SleepSettingActivity.class);
        bindEntry(view, R.id.setting_tv_feedback, FeedbackActivity.class);
        bindEntry(view, R.id.setting_tv_about_us, AboutUsActivity.class);
    }

    /**
     * Sets the initial state before attaching the listener, so restoring the saved value does not
     * fire the listener and does not write it back or rebroadcast it.
     */
    private void bindSwitch(View view, int id, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        CompoundButton button = view.findViewById(id);
        button.setChecked(checked);
        button.setOnCheckedChangeListener(listener);
    }

    /**
     * Each click starts the captured target activity from the fragment's host activity, with no
     * extras.
     */
    private void bindEntry(View view, int id, final Class<?> target) {
        view.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, target));
            }
        });
    }
}
