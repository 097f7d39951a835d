/*
 * Binds the four row views of a ClassifyPackageAdapter.ClassifyViewHolder by finding each child of
 * the source view by resource id and checking its type. unbind() later clears those fields again,
 * so it is built in the constructor and torn down once.
 */
package com.dravinix.memory_butler.Adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravinix.memory_butler.R;

public class ClassifyPackageAdapter$ClassifyViewHolder_ViewBinding<T extends ClassifyPackageAdapter.ClassifyViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ClassifyPackageAdapter$ClassifyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is missing from the layout or the view
    // is not of the requested class, so a mismatched layout fails here at holder creation.
    target.itemClassifyPackageIvSelected = Utils.findRequiredViewAsType(source, R.id.item_classify_package_iv_selected, "field 'itemClassifyPackageIvSelected'", ImageView.class);
    target.itemClassifyPackageTvName = Utils.findRequiredViewAsType(source, R.id.item_classify_package_tv_name, "field 'itemClassifyPackageTvName'", TextView.class);
    target.itemClassifyPackageTvCardNumber = Utils.findRequiredViewAsType(source, R.id.item_classify_package_tv_card_number, "field 'itemClassifyPackageTvCardNumber'", TextView.class);
    target.itemClassifyPackageRlMain = Utils.findRequiredViewAsType(source, R.id.item_classify_package_rl_main, "field 'itemClassifyPackageRlMain'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target marks a binding that has already been cleared, so a second unbind call throws
    // instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemClassifyPackageIvSelected = null;
    target.itemClassifyPackageTvName = null;
    target.itemClassifyPackageTvCardNumber = null;
    target.itemClassifyPackageRlMain = null;

    this.target = null;
  }
}
