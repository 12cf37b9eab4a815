/*
 * Gives MVP screens a shared look and lifecycle: initSystemBars tints the bars, records the status
 * bar height and starts the blue-light filter, initToolbar styles the toolbar, and
 * onResume/onPause open and close an analytics session. The filter is a plain coloured View added
 * to the window through WindowManager. filterView is shared state, created and attached by
 * showFilter and removed and cleared by closeBlueFilter. It follows the stored VideoSettingManager
 * flag at start-up, then local broadcasts read by BlueFilterReceiver, and is torn down in
 * onDestroy.
 */
package com.ralbetec.jalnoren.core.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbetec.jalnoren.core.util.DensityUtil;
import com.ralbetec.jalnoren.core.util.CacheCleaner;
import com.ralbetec.jalnoren.core.util.LogUtils;
import com.ralbetec.jalnoren.core.util.NavigationBarUtil;
import com.ralbetec.jalnoren.core.util.ScreenUtil;
import com.ralbetec.jalnoren.core.util.StatusBarUtil;
import com.ralbetec.jalnoren.core.mvp.BaseMvpActivity;
import com.ralbetec.jalnoren.core.mvp.MvpPresenter;
import com.ralbetec.jalnoren.core.mvp.MvpView;
import com.ralbetec.jalnoren.core.network.ApiException;
import com.ralbetec.jalnoren.core.service.app.ErrorToaster;
import com.ralbetec.jalnoren.core.service.analysis.AnalysisService;
import com.ralbetec.jalnoren.core.service.setting.VideoSettingManager;
import com.ralbetec.jalnoren.core.service.widget.state.EmptyStateView;
import com.ralbetec.jalnoren.core.service.widget.state.ErrorStateView;
import com.ralbetec.jalnoren.core.widget.state.loadsir.core.ViewBinder;

public abstract class BaseActivity<P extends MvpPresenter<V>, V extends MvpView> extends BaseMvpActivity<P, V> {
    /**
     * Measured in initSystemBars and used by showFilter to lift the overlay over the status bar;
     * it stays 0 until initSystemBars runs.
     */
    private int statusBarHeight;
    /**
     * Overlay height in pixels, computed on first use and then reused; 0 means not yet measured.
     */
    private int filterHeight;

    //蓝光滤镜服务接口
    private final IntentFilter blueFilterIntentFilter = new IntentFilter("com.ralbetec.android.action.SWITCH_BLUE_FILTER");
    /**
     * Registered in initSystemBars and unregistered in onDestroy; it is set to null only after a
     * successful unregister.
     */
    private BroadcastReceiver filterReceiver;

    @Override
    @CallSuper
    protected void initSystemBars() {
        super.initSystemBars();
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.replaceable_color_navigation_bar_bg));
        // On ROMs that CacheCleaner reports as special, the navigation bar colour is left
        // unchanged.
        if (!CacheCleaner.isSpecialRom()) {
            NavigationBarUtil.setNavigationBarColor(this, ContextCompat.getColor(this, R.color.replaceable_color_navigation_bar_bg));
        }

        statusBarHeight = StatusBarUtil.getStatusBarHeight(context);

        filterReceiver = new BlueFilterReceiver();
        // Registered with LocalBroadcastManager, so only broadcasts sent through it inside this
        // app reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(filterReceiver, blueFilterIntentFilter);
        // Applies the saved setting at start-up; closeBlueFilter does nothing while no overlay
        // exists.
        if (VideoSettingManager.getInstance().isBlueFilter()) {
            openBlueFilter();
        } else {
            closeBlueFilter();
        }
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        // Sets a fixed 80dp height, converted to pixels by DensityUtil.
        toolbar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(80)));
        toolbar.setBackgroundResource(R.drawable.replaceable_drawable_toolbar_bg);
        // Only API levels above KitKat (19) get fitsSystemWindows, so the toolbar takes the system
        // bar insets as padding.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            toolbar.setFitsSystemWindows(true);
        }
        toolbar.setVisibility(View.VISIBLE);

        ((TextView) getLeftTextView()).setTextColor(ContextCompat.getColor(this, R.color.common_white));
        ((TextView) getCenterTextView()).setTextColor(ContextCompat.getColor(this, R.color.common_white));
        ((TextView) getRightTextView()).setTextColor(ContextCompat.getColor(this, R.color.common_white));

        setSupportActionBar(toolbar);
    }

    /**
     * The left toolbar view becomes a back arrow that closes the screen; the title goes in the centre.
     */
    protected void initBackTitle(CharSequence title) {
        TextView backView = (TextView) getLeftTextView();
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.replaceable_drawable_back);
        // A compound drawable draws nothing without bounds, so they are set to its minimum size
        // before it is placed on the left.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        backView.setCompoundDrawables(drawable, null, null, null);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) getCenterTextView()).setText(title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with endSession in onPause, so each visible period of the screen is one analytics
        // session.
        AnalysisService.getInstance().startSession(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalysisService.getInstance().endSession(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any overlay from the window so it does not outlive the activity.
        closeBlueFilter();
        if (null != filterReceiver) {
            try {
                // If unregistering throws, the stack trace is logged and filterReceiver stays set.
                LocalBroadcastManager.getInstance(this).unregisterReceiver(filterReceiver);
                filterReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private View filterView;

    /**
     * Creates the overlay view lazily. The colour argument only counts when the view is created,
     * so a later call with another colour keeps the old one. An empty or unparsable colour keeps
     * the default.
     */
    private void ensureFilterView(String blueFilterColor) {
        if (filterHeight == 0) {
            // For example, a screen height of 1920 plus a navigation bar of 144 gives an overlay
            // 2064 tall.
            filterHeight = ScreenUtil.getScreenHeight(context) + ScreenUtil.getNavigationBarHeight(context);
        }
        if (null == filterView) {
            filterView = new View(this);
            int color = Color.parseColor("#26ff9f00");
            if (!TextUtils.isEmpty(blueFilterColor)) {
                try {
                    // Color.parseColor throws IllegalArgumentException for unknown formats; the
                    // catch then keeps the default colour.
                    color = Color.parseColor(blueFilterColor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            filterView.setBackgroundColor(color);
        }
    }

    protected void openBlueFilter() {
        LogUtils.debug("zzzz", getClass().getSimpleName() + ": openFilter");
        showFilter("#26ff9f00");
    }

    protected void showFilter(String blueFilterColor) {
        LogUtils.debug("zzzz", getClass().getSimpleName() + ": openFilter");
        ensureFilterView(blueFilterColor);
        // Returns early if the overlay is already attached, so repeated calls neither add it twice
        // nor recolour it.
        if (filterView.getParent() != null) {
            return;
        }
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // the overlay never takes touches or focus; the full-screen variant also sets the fullscreen flag
        int flags = isFullScreenFilter() ? 1048 : 24;
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, filterHeight,
                WindowManager.LayoutParams.TYPE_APPLICATION, flags, PixelFormat.TRANSLUCENT);
        wmlp.gravity = Gravity.TOP;
        // The default overlay is pulled up by the status bar height; a 72px status bar gives y =
        // -72, so the tint starts at the very top. The full-screen variant stays at 0.
        wmlp.y = isFullScreenFilter() ? 0 : statusBarHeight * -1;
        windowManager.addView(filterView, wmlp);
    }

    protected void closeBlueFilter() {
        if (filterView != null) {
            LogUtils.debug("zzzz", getClass().getSimpleName() + ": closeFilter");
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            // Removes the view synchronously and clears filterView, so the next showFilter builds
            // a fresh view with its own colour.
            windowManager.removeViewImmediate(filterView);
            filterView = null;
        }
    }

    /**
     * Subclasses return true to make showFilter use the full-screen flags and a zero offset.
     */
    protected boolean isFullScreenFilter() {
        return false;
    }

    @Override
    public void showErrorState() {
        // A fresh ErrorStateView and binder are registered on each call, then shown; the binder
        // wires the page's clickable parts.
        loadService.register(new ErrorStateView(), new ViewBinder() {
            @Override
            public void bind(Context context, View view) {
                view.findViewById(R.id.common_tv_error_qa).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RouterManager.getInstance().build("/qa/net").navigation();
                    }
                });
                view.findViewById(R.id.common_tv_error_refresh).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        retry();
                    }
                });
                view.findViewById(R.id.common_ll_net_error).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The refresh text and the surrounding error block both call retry(), so
                        // tapping either one reloads.
                        retry();
                    }
                });

            }
        });
        loadService.show(ErrorStateView.class);
    }

    /**
     * showCurve can only make the top curve visible, never hide it; a null message keeps the
     * layout's own text.
     */
    public void showEmpty(final String message, final boolean showCurve) {
        loadService.register(new EmptyStateView(), new ViewBinder() {
            @Override
            public void bind(Context context, View view) {
                if (showCurve) {
                    view.findViewById(R.id.common_iv_empty_default_top_curve).setVisibility(View.VISIBLE);
                }

                //空文案
                if (message != null) {
                    TextView tvEmptyDesp = view.findViewById(R.id.common_tv_empty_describe);
                    tvEmptyDesp.setText(message);
                }
            }
        });
        loadService.show(EmptyStateView.class);
    }

    @Override
    public void handleNetworkError(final ApiException e) {
        // Network failures appear only as a toast with the exception's message; the page state is
        // not changed.
        ErrorToaster.show(context, e.message);
    }

    /**
     * Inner receiver, so it can call the activity's showFilter and closeBlueFilter directly.
     */
    private class BlueFilterReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.debug("zzzz", getClass().getSimpleName() + ": onReceive " + context.getClass().getSimpleName());
            if (intent == null) {
                return;
            }
            // A missing extra counts as false and closes the overlay. True shows it with the
            // default colour, because "" fails the emptiness check in ensureFilterView.
            if (intent.getBooleanExtra("blueFilter", false)) {
                showFilter("");
            } else {
                closeBlueFilter();
            }
        }
    }


}
