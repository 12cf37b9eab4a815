/*
 * Binds and clears TopRecommendFragment's tab layout and view pager. The constructor looks both
 * views up in the source view and assigns them to the fragment. unbind sets them back to null.
 */
package com.ralbetec.jalnoren.android.recommend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetec.jalnoren.core.service.widget.SlidingTabLayout;

public class TopRecommendFragment_ViewBinding implements Unbinder {
  private TopRecommendFragment target;

  @UiThread
  public TopRecommendFragment_ViewBinding(TopRecommendFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the layout or the view has another
    // type. The quoted field name appears in that failure message.
    target.recommendTopTabLayout = Utils.findRequiredViewAsType(source, R.id.recommend_top_tabLayout, "field 'recommendTopTabLayout'", SlidingTabLayout.class);
    target.recommendTopViewpager = Utils.findRequiredViewAsType(source, R.id.recommend_top_viewpager, "field 'recommendTopViewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopRecommendFragment target = this.target;
    // A second unbind call throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields so the instance cannot be reused afterwards.
    this.target = null;

    target.recommendTopTabLayout = null;
    target.recommendTopViewpager = null;
  }
}
