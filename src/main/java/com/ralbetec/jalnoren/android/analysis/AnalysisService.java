/*
 * Defines the analytics calls the app makes: session start and end, and events carrying a label, a
 * key/value pair, or a pair plus an integer count. Extending IProvider lets ARouter supply an
 * implementation by route path.
 */
package com.ralbetec.jalnoren.android.analysis;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface AnalysisService extends IProvider {
    /**
     * 开始一个时长统计
     */
    void startSession(Context context);

    /**
     * 结束一个时长统计
     */
    void endSession(Context context);

    void onEvent(Context context, String eventId, String label);

    void onEventWithParam(Context context, String eventId, String key, String value);

    void onEventWithParamCount(Context context, String eventId, String key, String value, int count);
}
