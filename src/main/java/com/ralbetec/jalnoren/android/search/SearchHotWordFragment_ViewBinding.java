/*
 * Connects SearchHotWordFragment's annotated fields to views in the inflated layout and routes
 * clicks on the clear-history text to doClear. The constructor does every lookup at once. unbind
 * later nulls the fields and removes the click listener, and it may run only once per binding.
 */
package com.ralbetec.jalnoren.android.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SearchHotWordFragment_ViewBinding implements Unbinder {
  private SearchHotWordFragment target;

  /**
   * Kept so that unbind can detach the listener from the same view it was set on.
   */
  private View historyClearView;

  @UiThread
  public SearchHotWordFragment_ViewBinding(final SearchHotWordFragment target, View source) {
    this.target = target;

    View view;
    target.ll_not_find_tip = Utils.findRequiredViewAsType(source, R.id.search_ll_not_find_tip, "field 'll_not_find_tip'", LinearLayout.class);
    // One lookup serves both the field and the click handler. findRequiredView throws when the
    // layout lacks the id, and the message names both.
    view = Utils.findRequiredView(source, R.id.search_tv_history_clear, "field 'tv_history_clear' and method 'doClear'");
    target.tv_history_clear = Utils.castView(view, R.id.search_tv_history_clear, "field 'tv_history_clear'", TextView.class);
    historyClearView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not run
    // doClear twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClear();
      }
    });
    target.ll_history_word_parent = Utils.findRequiredViewAsType(source, R.id.search_ll_history_word_parent, "field 'll_history_word_parent'", LinearLayout.class);
    target.ll_history_word = Utils.findRequiredViewAsType(source, R.id.search_ll_history_word, "field 'll_history_word'", LinearLayout.class);
    target.ll_key_word_parent = Utils.findRequiredViewAsType(source, R.id.search_ll_key_word_parent, "field 'll_key_word_parent'", LinearLayout.class);
    target.rv_key_word = Utils.findRequiredViewAsType(source, R.id.search_rv_key_word, "field 'rv_key_word'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchHotWordFragment target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_not_find_tip = null;
    target.tv_history_clear = null;
    target.ll_history_word_parent = null;
    target.ll_history_word = null;
    target.ll_key_word_parent = null;
    target.rv_key_word = null;

    historyClearView.setOnClickListener(null);
    historyClearView = null;
  }
}
