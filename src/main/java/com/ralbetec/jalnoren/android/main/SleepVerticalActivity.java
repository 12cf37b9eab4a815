/*
 * Full-screen sleep reminder opened by SplashActivity during a sleep window. initView records a
 * reminder event, then picks the night or day background and cue tone from the "sleep_time" extra.
 * A long press on the unlock text sets the day sleep flag to true, stops the tone, opens
 * MainActivity and closes this page. Two back presses within two seconds record a failed unlock,
 * stop the tone and close the page.
 */
package com.ralbetec.jalnoren.android.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.ralbetec.jalnoren.android.videoplay.util.CueTonePlayer;
import com.ralbetec.jalnoren.core.mvp.MvpPresenter;
import com.ralbetec.jalnoren.core.service.BaseActivity;
import com.ralbetec.jalnoren.core.service.analysis.AnalysisService;
import com.ralbetec.jalnoren.core.service.app.ErrorToaster;
import com.ralbetec.jalnoren.core.service.setting.VideoSettingManager;
import com.ralbetec.jalnoren.core.util.CacheCleaner;
import com.ralbetec.jalnoren.core.util.NavigationBarUtil;

/**
 * desc   : 睡眠提醒页面
 */
public class SleepVerticalActivity extends BaseActivity {

    @BindView(R.id.main_rl_video_player_sleep_time)
    RelativeLayout rl_video_player_sleep_time;
    @BindView(R.id.main_tv_video_player_sleep_time_unlock)
    TextView tv_video_player_sleep_time_unlock;

    /**
     * Time of the last back press that showed the exit toast. Because it starts at 0, the first
     * press always shows the toast.
     */
    private long lastBackPressTime = 0;

    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initSystemBars() {
        super.initSystemBars();
        // Special ROMs keep their default navigation bar; all other ROMs get a black one.
        if (!CacheCleaner.isSpecialRom()){
            NavigationBarUtil.setNavigationBarColor(this, ContextCompat.getColor(this, R.color.common_black));
        }
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        super.initToolbar(savedInstanceState);
        toolbar.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_sleep;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //睡眠提醒次数的埋点
        AnalysisService.getInstance().recordEventWithLabel(this, "c013", "remindsleep_whenlaunchapp", "提醒次数");
        Intent intent = getIntent();
        int sleep_time = intent.getIntExtra("sleep_time", 0);
        // SplashActivity passes 1 for night and 2 for a nap. Both 2 and a missing extra (read as
        // 0) take the day branch.
        if (sleep_time == 1) {
            rl_video_player_sleep_time.setBackgroundResource(R.drawable.replaceable_drawable_main_sleep_night);
            CueTonePlayer.play(context, CueTonePlayer.CueToneType.SLEEP_NIGHT);
        } else {
            rl_video_player_sleep_time.setBackgroundResource(R.drawable.replaceable_drawable_main_sleep_day);
            CueTonePlayer.play(context, CueTonePlayer.CueToneType.SLEEP_DAY);
        }
    }

    @OnClick(R.id.main_rl_video_player_sleep_time)
    void toPlayMp3() {

    }



    @Override
    public void loadData() {

    }

    @OnLongClick(R.id.main_tv_video_player_sleep_time_unlock)
    boolean doUnLockTurnToMain() {
        AnalysisService.getInstance().recordEventWithLabel(this, "c013", "unlock_success", "提醒次数");
        VideoSettingManager.getInstance().setCanSleepDay(true);
        CueTonePlayer.stop();
        startActivity(new Intent(context, MainActivity.class));
        finish();
        // Returning false reports the long click to the view as not consumed.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only the first event of a held back key is handled here. Repeat events break out
                // of the switch and go to super.
                if (event.getRepeatCount() == 0) {
                    handleBackPress();
                    return true;
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void handleBackPress() {
        // Example: a press at t=0 shows the toast. A second press at t=1500 ms closes the page. A
        // second press at t=2500 ms only shows the toast again and restarts the two-second window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
            ErrorToaster.show(this, "再按一次退出");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            AnalysisService.getInstance().recordEventWithLabel(this, "c013", "unlock_fail", "退出应用");
            CueTonePlayer.stop();
            finish();
        }
    }
}
