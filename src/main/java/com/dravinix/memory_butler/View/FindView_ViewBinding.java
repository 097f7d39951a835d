/*
 * Fills a FindView's five view fields from the inflated layout and routes icon and name taps to
 * onViewClicked. The constructor resolves each id in source and casts it, and fails on any missing
 * view. It keeps both clickable views so unbind can strip their listeners, null all five fields
 * and drop the target. After that, a second unbind throws.
 */
package com.dravinix.memory_butler.View;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravinix.memory_butler.R;

public class FindView_ViewBinding<T extends FindView> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View iconClickView;

  private View nameClickView;

  @UiThread
  public FindView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The lookup text names both the field and the method, so a missing view reports everything
    // that depended on it.
    view = Utils.findRequiredView(source, R.id.imageView_item_row1_column_1, "field 'imageViewItemRow1Column1' and method 'onViewClicked'");
    target.imageViewItemRow1Column1 = Utils.castView(view, R.id.imageView_item_row1_column_1, "field 'imageViewItemRow1Column1'", CircleProgressView.class);
    iconClickView = view;
    // Taps pass through ButterKnife's debouncing listener before reaching onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_name_row1_column_1, "field 'textViewNameRow1Column1' and method 'onViewClicked'");
    target.textViewNameRow1Column1 = Utils.castView(view, R.id.textView_name_row1_column_1, "field 'textViewNameRow1Column1'", TextView.class);
    nameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.textViewCategoryRow1Column1 = Utils.findRequiredViewAsType(source, R.id.textView_category_row1_column_1, "field 'textViewCategoryRow1Column1'", TextView.class);
    target.textViewPriceRow1Column1 = Utils.findRequiredViewAsType(source, R.id.textView_price_row1_column_1, "field 'textViewPriceRow1Column1'", TextView.class);
    // vipIcon is stored as a plain View, so no cast is needed.
    target.vipIcon = Utils.findRequiredView(source, R.id.vip_icon, "field 'vipIcon'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageViewItemRow1Column1 = null;
    target.textViewNameRow1Column1 = null;
    target.textViewCategoryRow1Column1 = null;
    target.textViewPriceRow1Column1 = null;
    target.vipIcon = null;

    // Listeners are cleared before the references are dropped, so the views stop calling into the
    // target.
    iconClickView.setOnClickListener(null);
    iconClickView = null;
    nameClickView.setOnClickListener(null);
    nameClickView = null;

    this.target = null;
  }
}
