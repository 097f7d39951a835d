/*
 * Connects PackageImageActivity's four @BindView fields to views under a root view and sends
 * clicks on the toolbar's left view to its no-argument onClick. unbind undoes both steps. Only the
 * left view gets a listener, so it is the only view also kept in a private field for later
 * removal.
 */
package com.dravinix.memory_butler.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravinix.memory_butler.R;

/**
 * {@link PackageImageActivity}注解类
 */

public class PackageImageActivity_ViewBinding<T extends PackageImageActivity> implements Unbinder {
  /**
   * Non-null until unbind; a second unbind then throws.
   */
  protected T target;

  private View toolbarTvLeftView;

  /**
   * source must contain all four IDs with the stated classes, or construction throws with the
   * quoted field text in the message.
   */
  @UiThread
  public PackageImageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_tv_left, "field 'toolbarTvLeft' and method 'onClick'");
    target.toolbarTvLeft = Utils.castView(view, R.id.toolbar_tv_left, "field 'toolbarTvLeft'", TextView.class);
    toolbarTvLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped because the target's onClick takes no arguments. target here
        // is the captured constructor parameter.
        target.onClick();
      }
    });
    target.toolbarTvTitleRight = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_title_right, "field 'toolbarTvTitleRight'", TextView.class);
    target.toolbarTvTitleName = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_title_name, "field 'toolbarTvTitleName'", TextView.class);
    target.packageImageGridView = Utils.findRequiredViewAsType(source, R.id.package_image_grid_view, "field 'packageImageGridView'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTvLeft = null;
    target.toolbarTvTitleRight = null;
    target.toolbarTvTitleName = null;
    target.packageImageGridView = null;

    // Removing the listener releases the activity that the anonymous listener captured, which
    // clearing this.target alone would not do.
    toolbarTvLeftView.setOnClickListener(null);
    toolbarTvLeftView = null;

    this.target = null;
  }
}
