package com.ralbetec.jalnoren.core.service.analysis;

import android.content.Context;

import com.ralbetec.jalnoren.core.service.RouterManager;

/**
 * 分析服务
 */
public class AnalysisService {
    /**
     * Looked up once, when the single instance is built; it stays null if the router yields
     * nothing, and then every method below does nothing.
     */
    private final com.ralbetec.jalnoren.android.analysis.AnalysisService analysisApi;

    private AnalysisService() {
        // The cast throws ClassCastException if the route resolves to a different type.
        analysisApi = ((com.ralbetec.jalnoren.android.analysis.AnalysisService) RouterManager.getInstance()
                .build("/analysis/submit").navigation());
    }

    /**
     * The holder class builds the instance on first call, and class initialization makes that
     * thread-safe without locking.
     */
    public static AnalysisService getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 记录开始事件
     *
     * @param context 上下文
     */
    public void startSession(Context context) {
        // The null check lets callers record events without checking the router themselves.
        if (analysisApi != null) {
            analysisApi.startSession(context);
        }
    }

    /**
     * 记录结束事件
     *
     * @param context 上下文
     */
    public void endSession(Context context) {
        if (analysisApi != null) {
            analysisApi.endSession(context);
        }
    }

    /**
     * 统计事件
     *
     * @param context  上下文
     * @param eventID  事件ID
     * @param tabLabel 标签
     */
    public void recordEvent(Context context, String eventID, String tabLabel) {
        if (analysisApi != null) {
            analysisApi.onEvent(context, eventID, tabLabel);
        }
    }

    /**
     * 带数值的统计
     *
     * @param context    上下文
     * @param eventID    事件ID
     * @param tabLabel   标签
     * @param eventLab   事件标签
     * @param eventValue 数值
     */
    public void recordEventWithValue(Context context, String eventID, String tabLabel, String eventLab, int eventValue) {
        if (analysisApi != null) {
            analysisApi.onEventWithParamCount(context, eventID, tabLabel, eventLab, eventValue);
        }
    }

    /**
     * 带label的统计
     *
     * @param context  上下文
     * @param eventID  事件ID
     * @param tabLabel 标签
     * @param eventLab 事件标签
     */
    public void recordEventWithLabel(Context context, String eventID, String tabLabel, String eventLab) {
        if (analysisApi != null) {
            analysisApi.onEventWithParam(context, eventID, tabLabel, eventLab);
        }
    }

    private static class InstanceHolder {
        private static final AnalysisService INSTANCE = new AnalysisService();
    }

}
