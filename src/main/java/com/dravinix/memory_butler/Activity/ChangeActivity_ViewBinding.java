/*
 * Connects ChangeActivity's views and clicks. The constructor looks up five required TextViews.
 * Three of them also get a debouncing click listener that forwards to onClick, and those three
 * views are kept so unbind can detach their listeners. unbind nulls every bound field and
 * listener, and throws if it is called a second time.
 */
package com.dravinix.memory_butler.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravinix.memory_butler.R;

public class ChangeActivity_ViewBinding<T extends ChangeActivity> implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses it to detect a repeated call.
   */
  protected T target;

  /**
   * Views holding click listeners, kept only so unbind can remove those listeners.
   */
  private View view2131755549;

  private View view2131755280;

  private View view2131755281;

  @UiThread
  public ChangeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the inflated layout, so the layout and
    // the annotations must agree.
    view = Utils.findRequiredView(source, R.id.toolbar_tv_left, "field 'toolbarTvLeft' and method 'onClick'");
    target.toolbarTvLeft = Utils.castView(view, R.id.toolbar_tv_left, "field 'toolbarTvLeft'", TextView.class);
    view2131755549 = view;
    // ButterKnife's debouncing listener drops a second click posted before the first one has been
    // handled, so fast double taps call onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbarTvTitleRight = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_title_right, "field 'toolbarTvTitleRight'", TextView.class);
    target.toolbarTvTitleName = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_title_name, "field 'toolbarTvTitleName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.change_item_photo, "field 'changeItemPhoto' and method 'onClick'");
    target.changeItemPhoto = Utils.castView(view, R.id.change_item_photo, "field 'changeItemPhoto'", TextView.class);
    view2131755280 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_item_camera, "field 'changeItemCamera' and method 'onClick'");
    target.changeItemCamera = Utils.castView(view, R.id.change_item_camera, "field 'changeItemCamera'", TextView.class);
    view2131755281 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTvLeft = null;
    target.toolbarTvTitleRight = null;
    target.toolbarTvTitleName = null;
    target.changeItemPhoto = null;
    target.changeItemCamera = null;

    // Removing the listeners drops the anonymous classes' references to target, so the views no
    // longer hold the activity.
    view2131755549.setOnClickListener(null);
    view2131755549 = null;
    view2131755280.setOnClickListener(null);
    view2131755280 = null;
    view2131755281.setOnClickListener(null);
    view2131755281 = null;

    this.target = null;
  }
}
