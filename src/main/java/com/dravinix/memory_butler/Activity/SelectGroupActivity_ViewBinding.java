/*
 * Binds the eight annotated views of SelectGroupActivity by id into its fields, and clears them
 * again on unbind. The constructor looks up each id in source and casts it to the field's type.
 * findRequiredViewAsType fails with the field's name in its message when a view is missing. unbind
 * nulls every field, then the target reference, so a second unbind throws IllegalStateException.
 */
package com.dravinix.memory_butler.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravinix.memory_butler.R;

/**
 * The type parameter lets the same binding serve SelectGroupActivity and its subclasses.
 */
public class SelectGroupActivity_ViewBinding<T extends SelectGroupActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SelectGroupActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Direct assignment needs the bound fields to be non-private, which is why the activity
    // declares them with package access.
    target.toolbarTvLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_left, "field 'toolbarTvLeft'", TextView.class);
    target.toolbarTvLeftText = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_left_text, "field 'toolbarTvLeftText'", TextView.class);
    target.toolbarTvTitleRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_title_right_text, "field 'toolbarTvTitleRightText'", TextView.class);
    target.toolbarTvTitleRight = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_title_right, "field 'toolbarTvTitleRight'", TextView.class);
    target.toolbarTvTitleName = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_title_name, "field 'toolbarTvTitleName'", TextView.class);
    target.selectGroupLlCreate = Utils.findRequiredViewAsType(source, R.id.select_group_ll_create, "field 'selectGroupLlCreate'", LinearLayout.class);
    target.selectGroupRecyclerView = Utils.findRequiredViewAsType(source, R.id.select_group_recycler_view, "field 'selectGroupRecyclerView'", RecyclerView.class);
    target.selectGroupTvTop = Utils.findRequiredViewAsType(source, R.id.select_group_tv_top, "field 'selectGroupTvTop'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so this check catches repeated calls.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTvLeft = null;
    target.toolbarTvLeftText = null;
    target.toolbarTvTitleRightText = null;
    target.toolbarTvTitleRight = null;
    target.toolbarTvTitleName = null;
    target.selectGroupLlCreate = null;
    target.selectGroupRecyclerView = null;
    target.selectGroupTvTop = null;

    // Dropping the reference stops the binding from holding the activity after unbind.
    this.target = null;
  }
}
