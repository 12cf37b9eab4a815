/*
 * Binds SearchResultFragment's result RecyclerView from the inflated layout and clears that field
 * again on unbind. A second unbind throws IllegalStateException.
 */
package com.ralbetec.jalnoren.android.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SearchResultFragment_ViewBinding implements Unbinder {
  private SearchResultFragment target;

  @UiThread
  public SearchResultFragment_ViewBinding(SearchResultFragment target, View source) {
    this.target = target;

    // Throws when the id is missing from the layout or the view found is not a RecyclerView.
    target.rv_search_result = Utils.findRequiredViewAsType(source, R.id.search_rv_search_result, "field 'rv_search_result'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_search_result = null;
  }
}
