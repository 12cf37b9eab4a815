/*
 * Gives MVP fragments the same loading, error and empty pages as the activity base. Each page is
 * registered with loadService just before it is shown. Network errors are reported as a toast
 * using the host activity as context.
 */
package com.ralbetec.jalnoren.core.service;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralbetec.jalnoren.core.mvp.MvpPresenter;
import com.ralbetec.jalnoren.core.mvp.MvpView;
import com.ralbetec.jalnoren.core.network.ApiException;
import com.ralbetec.jalnoren.core.service.app.ErrorToaster;
import com.ralbetec.jalnoren.core.service.widget.state.EmptyStateView;
import com.ralbetec.jalnoren.core.service.widget.state.ErrorStateView;
import com.ralbetec.jalnoren.core.service.widget.state.LoadingStateView;
import com.ralbetec.jalnoren.core.widget.state.loadsir.core.ViewBinder;

public abstract class BaseFragment<P extends MvpPresenter<V>, V extends MvpView> extends com.ralbetec.jalnoren.core.mvp.BaseFragment<P, V> {

    @Override
    public void showLoading() {
        // The loading page needs no wiring, so its binder does nothing.
        loadService.register(new LoadingStateView(), new ViewBinder() {
            @Override
            public void bind(Context context, View view) {

            }
        });
        loadService.show(LoadingStateView.class);
    }

    @Override
    public void showErrorState() {
        // The help link opens the network route through RouterManager, while the refresh text and
        // the error block both call retry().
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
                        retry();
                    }
                });

            }
        });
        loadService.show(ErrorStateView.class);
    }

    /**
     * showCurve can only turn the top curve on, never off; a null message leaves the layout's
     * default text in place.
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
        // The host activity serves as the toast's context; the page state is left unchanged.
        ErrorToaster.show(activity, e.message);
    }


}
