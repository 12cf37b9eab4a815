/*
 * Implements AnalysisService on top of MobclickAgent and registers it with ARouter at
 * "/analysis/submit". Events reach MobclickAgent and are also passed to UmengLogger.writeLog,
 * which records them only when the package name ends in ".umeng". Sessions map to
 * MobclickAgent.onResume and onPause, so callers should pair them the same way.
 */
package com.ralbetec.jalnoren.android.analysis;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/analysis/submit")
public class UmengAnalysisService implements AnalysisService {

    /**
     * 开启一个统计
     */
    @Override
    public void startSession(Context context) {
        MobclickAgent.onResume(context);
    }

    /**
     * 一个统计的结束
     */
    @Override
    public void endSession(Context context) {
        MobclickAgent.onPause(context);
    }

    @Override
    public void onEvent(Context context, String eventId, String label) {
        // The label goes to MobclickAgent unchanged, while the local log stores it as a key with
        // value "1" and count 0.
        MobclickAgent.onEvent(context, eventId, label);
        Map<String, String> log = new HashMap<>();
        log.put(label, "1");
        UmengLogger.writeLog(context, eventId, log, 0);
    }

    @Override
    public void onEventWithParam(Context context, String eventId, String key, String value) {
        // An empty key or value drops the event entirely, so neither MobclickAgent nor the local
        // log sees it.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            Map<String, String> logs = new HashMap<>();
            logs.put(key, value);
            MobclickAgent.onEvent(context, eventId, logs);
            UmengLogger.writeLog(context, eventId, logs, 0);
        }
    }

    @Override
    public void onEventWithParamCount(Context context, String eventId, String key, String value, int count) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            Map<String, String> logs = new HashMap<>();
            logs.put(key, value);
            MobclickAgent.onEventValue(context, eventId, logs, count);
            UmengLogger.writeLog(context, eventId, logs, count);
        } else {
            // Unlike onEventWithParam, this still reports the count when the key or value is
            // empty, passing null parameters.
            MobclickAgent.onEventValue(context, eventId, null, count);
            UmengLogger.writeLog(context, eventId, null, count);
        }
    }

    /**
     * Nothing needs setting up when ARouter initialises the provider.
     */
    @Override
    public void init(Context context) {

    }
}
