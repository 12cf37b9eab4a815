/*
 * Fills the fragment's RecyclerView and SmartRefreshLayout fields from the source view, and clears
 * them again on unbind.
 */
package com.ralbetec.jalnoren.android.recommend.recommend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ralbetec.jalnoren.android.recommend.R;

public class RecommendFragment_ViewBinding implements Unbinder {

	private RecommendFragment target;

	@UiThread
	public RecommendFragment_ViewBinding(RecommendFragment target, View source) {
		this.target = target;

		// The quoted field name identifies the field in the error raised when the required view is
		// not found.
		target.recyclerView =
				Utils.findRequiredViewAsType(source, R.id.recommend_recyclerView, "field 'recyclerView'",
						RecyclerView.class);
		target.refreshLayout =
				Utils.findRequiredViewAsType(source, R.id.recommend_refreshLayout, "field 'refreshLayout'",
						SmartRefreshLayout.class);
	}

	@CallSuper
		@Override
	public void unbind() {
		RecommendFragment target = this.target;
		// A null target means unbind already ran, so a second call throws.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.recyclerView = null;
		target.refreshLayout = null;
	}
}
