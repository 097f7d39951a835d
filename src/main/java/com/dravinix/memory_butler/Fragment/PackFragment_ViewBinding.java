/*
 * Binds the pack list screen's views into a PackFragment, in the same way as the other bindings:
 * required lookups on construction, three views routed to the fragment's single onClick, and a
 * one-time unbind that clears fields and listeners. One clickable view is kept only inside this
 * binding and never reaches the fragment.
 */
package com.dravinix.memory_butler.Fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravinix.memory_butler.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class PackFragment_ViewBinding<T extends PackFragment> implements Unbinder {
  protected T target;

  /**
   * These three fields exist so unbind can detach the listeners it set.
   */
  private View view2131756030;

  private View view2131756033;

  private View view2131756032;

  @UiThread
  public PackFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The name TextView is both a bound field and a click target.
    view = Utils.findRequiredView(source, R.id.pack_tv_name, "field 'packTvName' and method 'onClick'");
    target.packTvName = Utils.castView(view, R.id.pack_tv_name, "field 'packTvName'", TextView.class);
    view2131756030 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.packIvIcon = Utils.findRequiredViewAsType(source, R.id.pack_iv_icon, "field 'packIvIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.package_iv_add, "field 'packageIvAdd' and method 'onClick'");
    target.packageIvAdd = Utils.castView(view, R.id.package_iv_add, "field 'packageIvAdd'", ImageView.class);
    view2131756033 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.packTitle = Utils.findRequiredViewAsType(source, R.id.pack_title, "field 'packTitle'", Toolbar.class);
    target.packRvPack = Utils.findRequiredViewAsType(source, R.id.pack_rv_pack, "field 'packRvPack'", SwipeMenuRecyclerView.class);
    // This view gets a click handler but no fragment field, so this private reference is the only
    // way unbind can reach it to remove the listener.
    view = Utils.findRequiredView(source, R.id.pack_search, "method 'onClick'");
    view2131756032 = view;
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

    target.packTvName = null;
    target.packIvIcon = null;
    target.packageIvAdd = null;
    target.packTitle = null;
    target.packRvPack = null;

    // All three listeners go, including the one on the field-less search view; skipping it would
    // leave that view holding the fragment through the captured target.
    view2131756030.setOnClickListener(null);
    view2131756030 = null;
    view2131756033.setOnClickListener(null);
    view2131756033 = null;
    view2131756032.setOnClickListener(null);
    view2131756032 = null;

    this.target = null;
  }
}
