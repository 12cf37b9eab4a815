/*
 * Overlays state layouts on a content view by moving the content into a FrameLayout and stacking
 * at most one inflated state view above it. show swaps a registered state's view in and hides the
 * content. showSuccess removes that view and shows the content again.
 */
package com.ralbetec.jalnoren.core.widget.state.loadsir.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralbetec.jalnoren.core.widget.state.BaseStateView;

import java.util.HashMap;
import java.util.Map;

/**
 * 在内容视图上切换状态视图：内容视图被放进一个容器，状态视图盖在其上
 */
public class LoadService {

    private final FrameLayout container;
    private final View content;
    private final Map<Class<? extends BaseStateView>, BaseStateView> states = new HashMap<>();
    private final Map<Class<? extends BaseStateView>, ViewBinder> binders = new HashMap<>();
    private View stateView;

    public LoadService(View content) {
        this.content = content;
        container = new FrameLayout(content.getContext());
        // When the content has a parent, the container takes its exact index and layout params, so
        // the parent's layout is unchanged. Otherwise the caller must attach getLoadLayout()
        // itself.
        ViewGroup parent = (ViewGroup) content.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(content);
            ViewGroup.LayoutParams params = content.getLayoutParams();
            parent.removeView(content);
            parent.addView(container, index, params);
        }
        container.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getLoadLayout() {
        return container;
    }

    /**
     * 注册（或替换）一个状态视图及其绑定
     */
    public void register(BaseStateView state, ViewBinder binder) {
        // Keyed by runtime class, so a second instance of the same class replaces the first one
        // and its binder.
        states.put(state.getClass(), state);
        binders.put(state.getClass(), binder);
    }

    /**
     * 显示已注册的状态视图，内容隐藏
     */
    public void show(Class<? extends BaseStateView> stateClass) {
        BaseStateView state = states.get(stateClass);
        if (state == null) {
            throw new IllegalStateException(stateClass.getSimpleName() + " is not registered");
        }
        removeStateView();
        // A new view is inflated on each show, so the binder runs every time. attachToRoot false
        // applies the container's layout params without adding the view yet.
        stateView = LayoutInflater.from(container.getContext()).inflate(state.getLayoutId(), container, false);
        ViewBinder binder = binders.get(stateClass);
        if (binder != null) {
            binder.bind(container.getContext(), stateView);
        }
        container.addView(stateView);
        // INVISIBLE keeps the content measured, so a wrap-content container keeps its size.
        content.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示内容
     */
    public void showSuccess() {
        removeStateView();
        content.setVisibility(View.VISIBLE);
    }

    private void removeStateView() {
        if (stateView != null) {
            container.removeView(stateView);
            stateView = null;
        }
    }
}
