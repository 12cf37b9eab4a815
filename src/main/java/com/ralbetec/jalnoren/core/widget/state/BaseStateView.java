/*
 * Gives a state view's layout resource id, which subclasses return from onCreateView.
 */
package com.ralbetec.jalnoren.core.widget.state;

/**
 * 状态视图（加载中、出错、空数据等），提供布局
 */
public abstract class BaseStateView {

    protected abstract int onCreateView();

    public int getLayoutId() {
        return onCreateView();
    }
}
