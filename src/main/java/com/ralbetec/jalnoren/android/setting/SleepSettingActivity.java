/*
 * Edits two sleep-reminder switches and four times that are stored in VideoSettingManager. Each
 * time view in TIME_VIEWS is filled from storage and opens a 24-hour picker when tapped. readTime
 * and saveTime map a view id to its setting, so the view id is the only link between a label and
 * its stored value. Times are stored and shown as zero-padded HH:mm strings.
 */
package com.ralbetec.jalnoren.android.setting;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.jalnoren.core.mvp.MvpPresenter;
import com.ralbetec.jalnoren.core.service.BaseActivity;
import com.ralbetec.jalnoren.core.service.setting.VideoSettingManager;

import java.util.Locale;

/**
 * 睡眠设置：晚上、白天睡眠提醒的开关和时间段（"HH:mm"）
 */
@Route(path = "/setting/sleep")
public class SleepSettingActivity extends BaseActivity {
    /**
     * Every id here must also be handled in readTime and saveTime; an id they do not match falls
     * through to the day rise time.
     */
    private static final int[] TIME_VIEWS = {R.id.setting_tv_night_sleep_time, R.id.setting_tv_night_rise_time,
            R.id.setting_tv_day_sleep_time, R.id.setting_tv_day_rise_time};

    private final VideoSettingManager settingManager = VideoSettingManager.getInstance();

    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_activity_sleep;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initBackTitle(getString(R.string.setting_sleep));

        CompoundButton night = findViewById(R.id.setting_sw_sleep_night);
        night.setChecked(settingManager.isCanSleepNight());
        night.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settingManager.setCanSleepNight(isChecked);
            }
        });
        CompoundButton day = findViewById(R.id.setting_sw_sleep_day);
        day.setChecked(settingManager.isCanSleepDay());
        day.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settingManager.setCanSleepDay(isChecked);
            }
        });
        // The final copies let each click listener keep its own view and id.
        for (final int id : TIME_VIEWS) {
            final TextView timeView = findViewById(id);
            timeView.setText(readTime(id));
            timeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickTime(timeView);
                }
            });
        }
    }

    /**
     * 时间选择框，初值为当前设置（未设置时为00:00），选定后保存并显示
     */
    private void pickTime(final TextView timeView) {
        String time = readTime(timeView.getId());
        // Relies on the stored HH:mm layout: "07:30" gives hour 7 from characters 0-1 and minute
        // 30 from characters 3-4. An empty or null value makes the picker start at 0.
        int hour = TextUtils.isEmpty(time) ? 0 : Integer.parseInt(time.substring(0, 2));
        int minute = TextUtils.isEmpty(time) ? 0 : Integer.parseInt(time.substring(3, 5));
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                // Locale.US keeps the digits ASCII so that the saved string parses back with
                // substring and parseInt; hour 7 and minute 5 become "07:05".
                String picked = String.format(Locale.US, "%02d:%02d", hourOfDay, minuteOfHour);
                // The label is updated only after saving, so the text shown matches what is
                // stored.
                saveTime(timeView.getId(), picked);
                timeView.setText(picked);
            }
        }, hour, minute, true).show();
    }

    /**
     * Any id not matched above falls through to the day rise time, so the four branches together
     * cover exactly the TIME_VIEWS ids.
     */
    private String readTime(int id) {
        if (id == R.id.setting_tv_night_sleep_time) {
            return settingManager.getSleepNightSleepTime();
        } else if (id == R.id.setting_tv_night_rise_time) {
            return settingManager.getSleepNightRiseTime();
        } else if (id == R.id.setting_tv_day_sleep_time) {
            return settingManager.getSleepDaySleepTime();
        }
        return settingManager.getSleepDayRiseTime();
    }

    /**
     * Mirrors readTime branch for branch; the final else catches the day rise view and any unknown
     * id.
     */
    private void saveTime(int id, String time) {
        if (id == R.id.setting_tv_night_sleep_time) {
            settingManager.setSleepNightSleepTime(time);
        } else if (id == R.id.setting_tv_night_rise_time) {
            settingManager.setSleepNightRiseTime(time);
        } else if (id == R.id.setting_tv_day_sleep_time) {
            settingManager.setSleepDaySleepTime(time);
        } else {
            settingManager.setSleepDayRiseTime(time);
        }
    }
}
