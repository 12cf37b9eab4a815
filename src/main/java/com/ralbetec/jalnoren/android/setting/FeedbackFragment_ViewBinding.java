/*
 * Binds the feedback fragment's two text inputs and two clickable text views from a source view
 * onto fields of the target, and routes clicks on the clickable views to the target's doSubmit and
 * turnToJoinUs through debouncing listeners. The constructor sets everything up. Unbind then
 * clears every field it set and detaches both listeners. A second unbind throws because the target
 * reference is already gone.
 */
package com.ralbetec.jalnoren.android.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FeedbackFragment_ViewBinding implements Unbinder {
  private FeedbackFragment target;

  /**
   * Held so that unbind can detach the click listener, since the target's own field is nulled at
   * that point.
   */
  private View submitView;

  private View joinUsView;

  @UiThread
  public FeedbackFragment_ViewBinding(final FeedbackFragment target, View source) {
    this.target = target;

    View view;
    target.et_content = Utils.findRequiredViewAsType(source, R.id.setting_et_content, "field 'et_content'", EditText.class);
    target.et_contact = Utils.findRequiredViewAsType(source, R.id.setting_et_contact, "field 'et_contact'", EditText.class);
    // Fetched as a plain View first so that one reference serves both the cast field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.setting_tv_submit, "field 'tv_submit' and method 'doSubmit'");
    target.tv_submit = Utils.castView(view, R.id.setting_tv_submit, "field 'tv_submit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_tv_join_us, "field 'tv_join_us' and method 'turnToJoinUs'");
    target.tv_join_us = Utils.castView(view, R.id.setting_tv_join_us, "field 'tv_join_us'", TextView.class);
    joinUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.turnToJoinUs();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields so that any repeated unbind fails the null check above.
    this.target = null;

    target.et_content = null;
    target.et_contact = null;
    target.tv_submit = null;
    target.tv_join_us = null;

    submitView.setOnClickListener(null);
    submitView = null;
    joinUsView.setOnClickListener(null);
    joinUsView = null;
  }
}
