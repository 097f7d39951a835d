/*
 * Binds the views of a LicenseActivity from the source view and attaches a click listener only to
 * the left text view, which calls the target's no-argument onClick. That view is also kept in
 * view2131755550 so unbind can remove its listener. unbind nulls the target's fields, detaches the
 * listener and clears target, after which another call throws IllegalStateException.
 */
package com.dravinix.memory_butler.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravinix.memory_butler.R;

public class LicenseActivity_ViewBinding<T extends LicenseActivity> implements Unbinder {
  protected T target;

  private View view2131755550;

  @UiThread
  public LicenseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbarTvLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_left, "field 'toolbarTvLeft'", TextView.class);
    target.toolbarTvTitleRight = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_title_right, "field 'toolbarTvTitleRight'", TextView.class);
    target.activityWvLicense = Utils.findRequiredViewAsType(source, R.id.activity_wv_license, "field 'activityWvLicense'", WebView.class);
    // One lookup serves both the field and the click binding, so its failure message names both.
    view = Utils.findRequiredView(source, R.id.toolbar_tv_left_text, "field 'toolbarTvLeftText' and method 'onClick'");
    target.toolbarTvLeftText = Utils.castView(view, R.id.toolbar_tv_left_text, "field 'toolbarTvLeftText'", TextView.class);
    view2131755550 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls onClick without the view, matching the activity's no-argument method.
        target.onClick();
      }
    });
    target.toolbarTvTitleName = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_title_name, "field 'toolbarTvTitleName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // this.target is cleared at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTvLeft = null;
    target.toolbarTvTitleRight = null;
    target.activityWvLicense = null;
    target.toolbarTvLeftText = null;
    target.toolbarTvTitleName = null;

    // Detaching the listener drops the view's hold on the activity through the listener's captured
    // target.
    view2131755550.setOnClickListener(null);
    view2131755550 = null;

    this.target = null;
  }
}
