/*
 * Binds SoftUpdateActivity's views and click handlers to a layout. The constructor looks up each
 * required view by id, stores it in the activity's fields and attaches listeners that call the
 * activity's three click methods. unbind reverses all of this, once. The three click views are
 * kept here so unbind can detach their listeners.
 */
package com.ralbetec.jalnoren.android.main.softupdate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbetec.jalnoren.android.main.R;

public class SoftUpdateActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and null marks the binding as released.
   */
  private SoftUpdateActivity target;

  private View pointCancelView;

  private View downloadingCancelView;

  private View pointDownloadView;

  @UiThread
  public SoftUpdateActivity_ViewBinding(final SoftUpdateActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the layout lacks the id or the view has another type, instead of
    // leaving a null field.
    target.mainSoftUpdateProgress = Utils.findRequiredViewAsType(source, R.id.main_soft_update_progress, "field 'mainSoftUpdateProgress'", ProgressBar.class);
    target.mainSoftUpdateDownloadingRoot = Utils.findRequiredViewAsType(source, R.id.main_soft_update_downloading_root, "field 'mainSoftUpdateDownloadingRoot'", LinearLayout.class);
    target.mainSoftUpdatePointRoot = Utils.findRequiredViewAsType(source, R.id.main_soft_update_point_root, "field 'mainSoftUpdatePointRoot'", LinearLayout.class);
    target.mainSoftUpdatePointSize = Utils.findRequiredViewAsType(source, R.id.main_soft_update_point_size, "field 'mainSoftUpdatePointSize'", TextView.class);
    // The point cancel view is both a field and a click target. It is found once, cast for the
    // field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.main_soft_update_point_cancel, "field 'main_soft_update_point_cancel' and method 'onMainSoftUpdatePointCancelClicked'");
    target.main_soft_update_point_cancel = Utils.castView(view, R.id.main_soft_update_point_cancel, "field 'main_soft_update_point_cancel'", TextView.class);
    pointCancelView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // a double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainSoftUpdatePointCancelClicked();
      }
    });
    // The downloading cancel button has no field, and only its click is bound.
    view = Utils.findRequiredView(source, R.id.main_soft_update_downloading_cancel, "method 'onMainSoftUpdateCancelClicked'");
    downloadingCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainSoftUpdateCancelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_soft_update_point_download, "method 'onMainSoftUpdatePointDownloadClicked'");
    pointDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainSoftUpdatePointDownloadClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SoftUpdateActivity target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainSoftUpdateProgress = null;
    target.mainSoftUpdateDownloadingRoot = null;
    target.mainSoftUpdatePointRoot = null;
    target.mainSoftUpdatePointSize = null;
    target.main_soft_update_point_cancel = null;

    // Removing the listeners keeps the views from holding the activity after unbinding.
    pointCancelView.setOnClickListener(null);
    pointCancelView = null;
    downloadingCancelView.setOnClickListener(null);
    downloadingCancelView = null;
    pointDownloadView.setOnClickListener(null);
    pointDownloadView = null;
  }
}
