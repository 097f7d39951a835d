/*
 * Attaches MemorySettingActivity's four views to its fields and routes clicks on each of them to
 * onViewClicked; unbind later undoes both. The constructor looks each id up in source, casts the
 * view to the field's type, and keeps the view in a field of its own so unbind can remove its
 * listener.
 */
package com.dravinix.memory_butler.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravinix.memory_butler.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class MemorySettingActivity_ViewBinding<T extends MemorySettingActivity> implements Unbinder {
  protected T target;

  /**
   * These fields keep the views that got click listeners, so unbind can detach the listeners and
   * then drop the references.
   */
  private View view2131755466;

  private View view2131755305;

  private View view2131755303;

  private View view2131755467;

  @UiThread
  public MemorySettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found in source; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.memory_setting_tv_cancel_add, "field 'memorySettingTvCancel' and method 'onViewClicked'");
    target.memorySettingTvCancel = Utils.castView(view, R.id.memory_setting_tv_cancel_add, "field 'memorySettingTvCancel'", TextView.class);
    view2131755466 = view;
    // DebouncingOnClickListener ignores a click that arrives right after one it has just handled,
    // then forwards the view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.memory_setting_tv_title_name, "field 'memorySettingTvTitleName' and method 'onViewClicked'");
    target.memorySettingTvTitleName = Utils.castView(view, R.id.memory_setting_tv_title_name, "field 'memorySettingTvTitleName'", TextView.class);
    view2131755305 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.memory_setting_title, "field 'memorySettingTitle' and method 'onViewClicked'");
    target.memorySettingTitle = Utils.castView(view, R.id.memory_setting_title, "field 'memorySettingTitle'", Toolbar.class);
    view2131755303 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The list itself also gets a click listener, though onViewClicked takes no action for it.
    view = Utils.findRequiredView(source, R.id.memory_setting_rv_curves, "field 'memorySettingRvCurves' and method 'onViewClicked'");
    target.memorySettingRvCurves = Utils.castView(view, R.id.memory_setting_rv_curves, "field 'memorySettingRvCurves'", SwipeMenuRecyclerView.class);
    view2131755467 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Calling unbind a second time throws, because target is set to null at the end of the first
   * call.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.memorySettingTvCancel = null;
    target.memorySettingTvTitleName = null;
    target.memorySettingTitle = null;
    target.memorySettingRvCurves = null;

    // Listeners are removed before the view references are dropped, so the views no longer call
    // back into the activity.
    view2131755466.setOnClickListener(null);
    view2131755466 = null;
    view2131755305.setOnClickListener(null);
    view2131755305 = null;
    view2131755303.setOnClickListener(null);
    view2131755303 = null;
    view2131755467.setOnClickListener(null);
    view2131755467 = null;

    this.target = null;
  }
}
