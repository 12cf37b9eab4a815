/*
 * Holds one process-wide instance that wraps content views in a new LoadService on each register
 * call. Helper.init() must run first, otherwise getDefault() throws, and a later init replaces the
 * instance.
 */
package com.ralbetec.jalnoren.core.widget.state;

import android.view.View;

import com.ralbetec.jalnoren.core.widget.state.loadsir.core.LoadService;

/**
 * 加载蒙层框架入口
 */
public class StateWidget {

    private static StateWidget instance;

    public static StateWidget getDefault() {
        if (instance == null) {
            throw new IllegalStateException("StateWidget.Helper.init() has not been called");
        }
        return instance;
    }

    /**
     * 给内容视图套上状态容器
     */
    public LoadService register(View content) {
        return new LoadService(content);
    }

    public static class Helper {
        public static void init() {
            instance = new StateWidget();
        }
    }
}
