/*
 * The constructor looks up each view by id, stores it in a field of the target, and hooks the two
 * clickable views to target.onClick; unbind reverses all of this. The two clickable views are also
 * kept here so unbind can remove their listeners. target doubles as the marker of whether the
 * binding is still live.
 */
package com.dravinix.memory_butler.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravinix.memory_butler.R;

/**
 * Binds the toolbar and the package list; the confirm text and "create package" go to onClick.
 */
public class SelectPackageActivity_ViewBinding<T extends SelectPackageActivity> implements Unbinder {
  /**
   * Null after unbind, which makes a second unbind throw.
   */
  protected T target;

  private View view2131755551;

  private View view2131757292;

  @UiThread
  public SelectPackageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type,
    // so the layout must contain every one of these views.
    target.toolbarTvLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_left, "field 'toolbarTvLeft'", TextView.class);
    target.toolbarTvTitleName = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_title_name, "field 'toolbarTvTitleName'", TextView.class);
    target.toolbarTvTitleRight = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_title_right, "field 'toolbarTvTitleRight'", TextView.class);
    // Looked up untyped first so the same view can both fill the field and carry the listener.
    view = Utils.findRequiredView(source, R.id.toolbar_tv_title_right_text, "field 'toolbarTvTitleRightText' and method 'onClick'");
    target.toolbarTvTitleRightText = Utils.castView(view, R.id.toolbar_tv_title_right_text, "field 'toolbarTvTitleRightText'", TextView.class);
    view2131755551 = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a double tap
    // calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.selectPackageRecyclerView = Utils.findRequiredViewAsType(source, R.id.select_package_recycler_view, "field 'selectPackageRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.select_package_ll_create, "field 'selectPackageLlCreate' and method 'onClick'");
    target.selectPackageLlCreate = Utils.castView(view, R.id.select_package_ll_create, "field 'selectPackageLlCreate'", LinearLayout.class);
    view2131757292 = view;
    // The create row goes to the same onClick as the confirm text, passing the clicked view.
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

    target.toolbarTvLeft = null;
    target.toolbarTvTitleName = null;
    target.toolbarTvTitleRight = null;
    target.toolbarTvTitleRightText = null;
    target.selectPackageRecyclerView = null;
    target.selectPackageLlCreate = null;

    // Removing the listeners stops the views from holding on to the target after unbinding.
    view2131755551.setOnClickListener(null);
    view2131755551 = null;
    view2131757292.setOnClickListener(null);
    view2131757292 = null;

    this.target = null;
  }
}
