/*
 * Butter Knife binding for PackageLearnFragment: the constructor stores the found list in the
 * fragment, and unbind sets it back to null once.
 */
package com.dravinix.memory_butler.Fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravinix.memory_butler.R;

/**
 * Binds the card list of the "to learn" tab.
 */
public class PackageLearnFragment_ViewBinding<T extends PackageLearnFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PackageLearnFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Uses the same layout id as the other tabs, but this fragment's field is packageSwipe; a
    // missing or wrongly typed view throws.
    target.packageSwipe = Utils.findRequiredViewAsType(source, R.id.package_detail_fragment_swipe, "field 'packageSwipe'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.packageSwipe = null;

    this.target = null;
  }
}
