/*
 * Copies views out of a row layout into the four fields of a FindView.ViewHolder and clears them
 * again later. The constructor looks up each view by id in the source view and casts it to the
 * field's type, and fails if any view is missing. unbind nulls the same four fields and drops the
 * target, so each binding can be unbound only once.
 */
package com.dravinix.memory_butler.View;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravinix.memory_butler.R;

public class FindView$ViewHolder_ViewBinding<T extends FindView.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FindView$ViewHolder_ViewBinding(T target, View source) {
    // The target is kept so unbind can null the same fields later.
    this.target = target;

    target.imageViewItemRow1Column1 = Utils.findRequiredViewAsType(source, R.id.imageView_item_row1_column_1, "field 'imageViewItemRow1Column1'", CircleProgressView.class);
    target.textViewNameRow1Column1 = Utils.findRequiredViewAsType(source, R.id.textView_name_row1_column_1, "field 'textViewNameRow1Column1'", TextView.class);
    target.textViewCategoryRow1Column1 = Utils.findRequiredViewAsType(source, R.id.textView_category_row1_column_1, "field 'textViewCategoryRow1Column1'", TextView.class);
    target.textViewPriceRow1Column1 = Utils.findRequiredViewAsType(source, R.id.textView_price_row1_column_1, "field 'textViewPriceRow1Column1'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call finds the target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageViewItemRow1Column1 = null;
    target.textViewNameRow1Column1 = null;
    target.textViewCategoryRow1Column1 = null;
    target.textViewPriceRow1Column1 = null;

    this.target = null;
  }
}
