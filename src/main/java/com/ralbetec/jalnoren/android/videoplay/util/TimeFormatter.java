/*
 * Formats a playback duration in milliseconds as a clock string, adding hours once the duration
 * reaches an hour.
 */
package com.ralbetec.jalnoren.android.videoplay.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * 播放时间格式化
 *
 */
public class TimeFormatter {

    /**
     * 格式化播放时间
     * 时间达到1小时则采用HH:mm:ss, 否则采用mm:ss
     *
     * @param time 时间，单位毫秒
     * @return 格式化后的时间字符串
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatTime(long time) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(time);

        SimpleDateFormat dateFormat = null;
        //60min 时HH:mm:ss，否则mm:ss
        if (time / (60 * 1000) >= 60) {
            dateFormat = new SimpleDateFormat("HH:mm:ss");
        } else {
            dateFormat = new SimpleDateFormat("mm:ss");
        }
        //按时长格式化，不受本地时区影响
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return dateFormat.format(ca.getTime());
    }
}
