/*
 * Base fragment that inflates a subclass layout, binds its views and wraps them in a state layer.
 * Once the view exists it runs a fixed setup order: create and attach the presenter, then
 * initView, then initListeners, then loadData. With lazy loading on, loadData waits until the page
 * is visible, and viewCreated and dataLoaded together make it run once per created view. Tearing
 * down the view releases resources, detaches the presenter and unbinds the views.
 */
package com.ralbetec.jalnoren.core.mvp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.core.network.ApiException;
import com.ralbetec.jalnoren.core.widget.state.StateWidget;
import com.ralbetec.jalnoren.core.widget.state.loadsir.core.LoadService;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment基类：布局 + 状态蒙层，依次调用 initView、initListeners、loadData（懒加载时在可见后调用）
 */
public abstract class BaseFragment<P extends MvpPresenter<V>, V extends MvpView> extends Fragment implements MvpView {

    protected BaseMvpActivity activity;
    protected P presenter;
    protected LoadService loadService;
    private Unbinder unbinder;
    private boolean viewCreated;
    private boolean dataLoaded;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseMvpActivity; any other host makes this cast throw
        // ClassCastException.
        activity = (BaseMvpActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        loadService = StateWidget.getDefault().register(view);
        // The fragment's root is the state layer's layout, not the inflated view, so the state
        // layer sits around the page content.
        return loadService.getLoadLayout();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is attached before initView, so subclasses can already use it while
        // setting up views.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView((V) this);
        }
        initView(view, savedInstanceState);
        initListeners();
        viewCreated = true;
        // Reset here so that a recreated view loads its data again.
        dataLoaded = false;
        // Example: a lazy page in a pager that is not visible yet skips this branch, and a later
        // setUserVisibleHint(true) loads it.
        if (!shouldLazyLoad() || getUserVisibleHint()) {
            dataLoaded = true;
            loadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // viewCreated ignores hints that arrive before the view exists or after it is gone, and
        // dataLoaded keeps a page that is hidden and then shown again from loading twice.
        if (isVisibleToUser && viewCreated && !dataLoaded) {
            dataLoaded = true;
            loadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshView();
    }

    protected abstract int getLayoutId();

    protected abstract P createPresenter();

    protected abstract void initView(View view, Bundle savedInstanceState);

    protected void initListeners() {
    }

    /**
     * 返回true时，数据在页面对用户可见后才加载
     */
    protected boolean shouldLazyLoad() {
        return false;
    }

    /**
     * 页面回到前台时刷新
     */
    protected void refreshView() {
    }

    public void loadData() {
    }

    public void retry() {
        loadData();
    }

    public void releaseResources() {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        // Switches the state layer back to its content state.
        loadService.showSuccess();
    }

    @Override
    public void showErrorState() {
        hideLoading();
    }

    @Override
    public void handleNetworkError(ApiException e) {
    }

    @Override
    public void onDestroyView() {
        releaseResources();
        if (presenter != null) {
            presenter.detachView();
        }
        unbinder.unbind();
        // Cleared so that visibility changes while there is no view do not call loadData.
        viewCreated = false;
        super.onDestroyView();
    }
}
