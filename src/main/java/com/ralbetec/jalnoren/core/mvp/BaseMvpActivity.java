/*
 * Base activity that builds every screen from a shared frame holding a toolbar, a loading view and
 * a content area. It inflates the subclass layout into that area and wraps it in a state layer.
 * onCreate then binds the views, creates and attaches the presenter, and runs the setup hooks in
 * order, ending with loadData. onDestroy releases resources, detaches the presenter and unbinds
 * the views.
 */
package com.ralbetec.jalnoren.core.mvp;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.core.R;
import com.ralbetec.jalnoren.core.network.ApiException;
import com.ralbetec.jalnoren.core.widget.state.StateWidget;
import com.ralbetec.jalnoren.core.widget.state.loadsir.core.LoadService;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Activity基类：标题栏 + 内容布局 + 状态蒙层，生命周期依次调用
 * initSystemBars、initToolbar、initView、initListeners、loadData
 */
public abstract class BaseMvpActivity<P extends MvpPresenter<V>, V extends MvpView> extends AppCompatActivity implements MvpView {

    protected Context context;
    protected P presenter;
    protected Toolbar toolbar;
    protected View loadingView;
    protected LoadService loadService;
    private Unbinder unbinder;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.common_activity_base);
        toolbar = findViewById(R.id.common_toolbar);
        loadingView = findViewById(R.id.common_loading);
        ViewGroup contentContainer = findViewById(R.id.common_content);
        // Inflated with the container as parent so its layout parameters apply, but attached by
        // hand on the next line.
        View content = LayoutInflater.from(this).inflate(getLayoutId(), contentContainer, false);
        contentContainer.addView(content);
        loadService = StateWidget.getDefault().register(content);
        // Binding runs after the content is added, so views from the subclass layout can be found
        // along with the frame's own views.
        unbinder = ButterKnife.bind(this);
        presenter = createPresenter();
        if (presenter != null) {
            // Attached before the setup hooks, so initView and loadData can already use the
            // presenter.
            presenter.attachView((V) this);
        }
        initSystemBars();
        initToolbar(savedInstanceState);
        // The check is needed because an initToolbar override that skips setSupportActionBar
        // leaves no action bar; the title is hidden only after the toolbar is set up.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        initView(savedInstanceState);
        initListeners();
        loadData();
    }

    protected abstract int getLayoutId();

    protected abstract P createPresenter();

    protected abstract void initView(Bundle savedInstanceState);

    protected void initSystemBars() {
    }

    protected void initToolbar(Bundle savedInstanceState) {
        setSupportActionBar(toolbar);
    }

    protected void initListeners() {
    }

    public void loadData() {
    }

    /**
     * 出错后重试
     */
    public void retry() {
        loadData();
    }

    public void releaseResources() {
    }

    /**
     * The toolbar slots are returned as plain View, so callers cast them to the type they need.
     */
    public View getLeftTextView() {
        return findViewById(R.id.common_toolbar_left);
    }

    public View getCenterTextView() {
        return findViewById(R.id.common_toolbar_center);
    }

    public View getRightTextView() {
        return findViewById(R.id.common_toolbar_right);
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
        // Hides the shared loading view and also switches the state layer to its content state.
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
    protected void onDestroy() {
        releaseResources();
        // Detaching cancels the presenter's pending requests before the views are unbound.
        if (presenter != null) {
            presenter.detachView();
        }
        unbinder.unbind();
        super.onDestroy();
    }
}
