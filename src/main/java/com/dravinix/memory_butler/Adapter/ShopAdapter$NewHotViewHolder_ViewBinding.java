/*
 * Binds the fifteen view fields of a NewHotViewHolder to views found by id under a source view,
 * and clears them again on unbind. The constructor stores the target, then fills each field
 * through Butter Knife's required-view lookup, which fails if a view is missing or has the wrong
 * type. unbind nulls the same fields and then the stored target, so a second call to unbind throws
 * IllegalStateException.
 */
package com.dravinix.memory_butler.Adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.View.FindView;

public class ShopAdapter$NewHotViewHolder_ViewBinding<T extends ShopAdapter.NewHotViewHolder> implements Unbinder {
  /**
   * Holder whose fields are filled here; it becomes null once unbind has run, and that null is how
   * a repeated unbind is detected.
   */
  protected T target;

  @UiThread
  public ShopAdapter$NewHotViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup passes a description of the field for use in the failure message.
    target.titleLeft = Utils.findRequiredViewAsType(source, R.id.title_left, "field 'titleLeft'", TextView.class);
    target.titleRight = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'titleRight'", TextView.class);
    target.buttonMore = Utils.findRequiredViewAsType(source, R.id.button_more, "field 'buttonMore'", Button.class);
    target.relaRightShop = Utils.findRequiredViewAsType(source, R.id.rela_right_shop, "field 'relaRightShop'", RelativeLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", LinearLayout.class);
    // The eight FindView cells form two rows of four; ShopAdapter walks them in this same
    // row-then-column order.
    target.findViewRow1Column1 = Utils.findRequiredViewAsType(source, R.id.find_view_row_1_column_1, "field 'findViewRow1Column1'", FindView.class);
    target.findViewRow1Column2 = Utils.findRequiredViewAsType(source, R.id.find_view_row_1_column_2, "field 'findViewRow1Column2'", FindView.class);
    target.findViewRow1Column3 = Utils.findRequiredViewAsType(source, R.id.find_view_row_1_column_3, "field 'findViewRow1Column3'", FindView.class);
    target.findViewRow1Column4 = Utils.findRequiredViewAsType(source, R.id.find_view_row_1_column_4, "field 'findViewRow1Column4'", FindView.class);
    target.linearLayout1 = Utils.findRequiredViewAsType(source, R.id.linear_layout_1, "field 'linearLayout1'", LinearLayout.class);
    target.findViewRow2Column1 = Utils.findRequiredViewAsType(source, R.id.find_view_row_2_column_1, "field 'findViewRow2Column1'", FindView.class);
    target.findViewRow2Column2 = Utils.findRequiredViewAsType(source, R.id.find_view_row_2_column_2, "field 'findViewRow2Column2'", FindView.class);
    target.findViewRow2Column3 = Utils.findRequiredViewAsType(source, R.id.find_view_row_2_column_3, "field 'findViewRow2Column3'", FindView.class);
    target.findViewRow2Column4 = Utils.findRequiredViewAsType(source, R.id.find_view_row_2_column_4, "field 'findViewRow2Column4'", FindView.class);
    target.linearLayout2 = Utils.findRequiredViewAsType(source, R.id.linear_layout_2, "field 'linearLayout2'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice: the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleLeft = null;
    target.titleRight = null;
    target.buttonMore = null;
    target.relaRightShop = null;
    target.title = null;
    target.findViewRow1Column1 = null;
    target.findViewRow1Column2 = null;
    target.findViewRow1Column3 = null;
    target.findViewRow1Column4 = null;
    target.linearLayout1 = null;
    target.findViewRow2Column1 = null;
    target.findViewRow2Column2 = null;
    target.findViewRow2Column3 = null;
    target.findViewRow2Column4 = null;
    target.linearLayout2 = null;

    // Cleared last, after every field, so the check above catches any later call.
    this.target = null;
  }
}
