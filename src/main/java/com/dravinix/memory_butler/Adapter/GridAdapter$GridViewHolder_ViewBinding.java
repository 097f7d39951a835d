/*
 * Connects the five views of a background grid item to the matching fields of
 * GridAdapter.GridViewHolder and later releases them through ButterKnife's Unbinder contract. The
 * constructor looks up each view id in the item layout and casts it to its required type. unbind
 * nulls the fields and drops the holder reference, so it may be called only once.
 */
package com.dravinix.memory_butler.Adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.View.DownProgressView;

public class GridAdapter$GridViewHolder_ViewBinding<T extends GridAdapter.GridViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public GridAdapter$GridViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is missing from the layout or has another view type;
    // the quoted field name identifies the failing binding.
    target.itemGridViewIvBackground = Utils.findRequiredViewAsType(source, R.id.item_grid_view_iv_background, "field 'itemGridViewIvBackground'", ImageView.class);
    target.itemGridViewIvDown = Utils.findRequiredViewAsType(source, R.id.item_grid_view_iv_down, "field 'itemGridViewIvDown'", ImageView.class);
    target.itemGridViewIvDownFinish = Utils.findRequiredViewAsType(source, R.id.item_grid_view_iv_down_finish, "field 'itemGridViewIvDownFinish'", ImageView.class);
    target.itemGridViewDownProgress = Utils.findRequiredViewAsType(source, R.id.item_grid_view_down_progress, "field 'itemGridViewDownProgress'", DownProgressView.class);
    target.itemGridViewFlDownProgress = Utils.findRequiredViewAsType(source, R.id.item_grid_view_fl_down_progress, "field 'itemGridViewFlDownProgress'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target marks an earlier unbind, and a second call is refused with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemGridViewIvBackground = null;
    target.itemGridViewIvDown = null;
    target.itemGridViewIvDownFinish = null;
    target.itemGridViewDownProgress = null;
    target.itemGridViewFlDownProgress = null;

    this.target = null;
  }
}
