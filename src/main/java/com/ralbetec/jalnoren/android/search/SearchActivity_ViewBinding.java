/*
 * Binds SearchActivity's views and clicks for ButterKnife. The constructor looks up each view by
 * id in source, assigns it to the activity's field, and sets debounced click listeners that call
 * doBack, doSearch and doDelete. Those three clickable views are kept so unbind can detach their
 * listeners. unbind nulls the activity fields and clears target, so a second call throws.
 */
package com.ralbetec.jalnoren.android.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SearchActivity_ViewBinding implements Unbinder {

    /**
     * Null after unbind; this is how a repeated unbind is detected.
     */
    private SearchActivity target;

    /**
     * Kept with searchView and deleteView only so unbind can remove their listeners.
     */
    private View backView;

    private View searchView;

    private View deleteView;

    @UiThread
    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        this.target = target;

        View view;
        target.search_toolbar = Utils.findRequiredViewAsType(source, R.id.search_toolbar, "field 'search_toolbar'", Toolbar.class);
        // A required lookup fails with an exception when the id is absent from source, and the
        // description names the field and method in that message.
        view = Utils.findRequiredView(source, R.id.search_iv_back, "field 'iv_back' and method 'doBack'");
        target.iv_back = Utils.castView(view, R.id.search_iv_back, "field 'iv_back'", ImageView.class);
        backView = view;
        // The debouncing listener drops rapid repeat clicks before calling through to the
        // activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.search_tv_search, "field 'tv_search' and method 'doSearch'");
        target.tv_search = Utils.castView(view, R.id.search_tv_search, "field 'tv_search'", TextView.class);
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doSearch();
            }
        });
        target.et_search_word = Utils.findRequiredViewAsType(source, R.id.search_et_search_word, "field 'et_search_word'", EditText.class);
        view = Utils.findRequiredView(source, R.id.search_iv_delete, "field 'iv_delete' and method 'doDelete'");
        target.iv_delete = Utils.castView(view, R.id.search_iv_delete, "field 'iv_delete'", ImageView.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doDelete();
            }
        });
        target.search_fl_fragment = Utils.findRequiredViewAsType(source, R.id.search_fl_fragment, "field 'search_fl_fragment'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Because these fields become null, SearchActivity's delayed runnable checks
        // et_search_word before using it.
        target.search_toolbar = null;
        target.iv_back = null;
        target.tv_search = null;
        target.et_search_word = null;
        target.iv_delete = null;
        target.search_fl_fragment = null;

        // Removing the listeners stops the views from calling into the activity after unbinding.
        backView.setOnClickListener(null);
        backView = null;
        searchView.setOnClickListener(null);
        searchView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
    }
}
