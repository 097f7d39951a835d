/*
 * Binds a ShowTextActivity's text view and root layout and routes clicks on both to the activity's
 * onClick, passing the clicked view so it can switch on the id. unbind nulls both fields, detaches
 * both listeners and clears the target, and it throws if run twice.
 */
package com.dravinix.memory_butler.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravinix.memory_butler.R;

public class ShowTextActivity_ViewBinding<T extends ShowTextActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so the text view's listener can be detached in unbind after the target field is cleared;
   * the field below does the same for the root layout.
   */
  private View view2131755735;

  private View view2131755733;

  @UiThread
  public ShowTextActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.show_text_tv_text, "field 'showTextTvText' and method 'onClick'");
    target.showTextTvText = Utils.castView(view, R.id.show_text_tv_text, "field 'showTextTvText'", TextView.class);
    view2131755735 = view;
    // Debounced listeners ignore a click arriving right after another, so a double tap does not
    // reach onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_show_text, "field 'activityShowText' and method 'onClick'");
    target.activityShowText = Utils.castView(view, R.id.activity_show_text, "field 'activityShowText'", RelativeLayout.class);
    view2131755733 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.showTextTvText = null;
    target.activityShowText = null;

    view2131755735.setOnClickListener(null);
    view2131755735 = null;
    view2131755733.setOnClickListener(null);
    view2131755733 = null;

    this.target = null;
  }
}
