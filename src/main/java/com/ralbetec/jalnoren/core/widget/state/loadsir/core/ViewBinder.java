/*
 * Invoked by LoadService.show on each newly inflated state view, before that view is attached.
 */
package com.ralbetec.jalnoren.core.widget.state.loadsir.core;

import android.content.Context;
import android.view.View;

/**
 * 状态视图创建后绑定数据和事件
 */
public interface ViewBinder {
    void bind(Context context, View view);
}
