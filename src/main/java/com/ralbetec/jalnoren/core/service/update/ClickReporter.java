package com.ralbetec.jalnoren.core.service.update;

import android.content.Context;

/**
 * Records one button click. action is the button's action code, and params may be empty.
 */
public interface ClickReporter {
    /**
     * 上报点击事件
     * action 动作
     * params 参数
     * */
    void report(Context context, String action, Object ... params);


}
