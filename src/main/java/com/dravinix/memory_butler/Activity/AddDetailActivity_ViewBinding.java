/*
 * Connects AddDetailActivity's detail field and its two title buttons to a given view tree. Both
 * buttons share the target's onClick, which tells them apart by view id. unbind undoes every link
 * once, so the screen stops holding views.
 */
package com.dravinix.memory_butler.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravinix.memory_butler.R;

/**
 * Binds the detail text; cancel and confirm in the title go to onClick.
 */
public class AddDetailActivity_ViewBinding<T extends AddDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listeners.
   */
  private View view2131757066;

  private View view2131757067;

  @UiThread
  public AddDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks the view; the message names the field.
    target.addDetailEtDetail = Utils.findRequiredViewAsType(source, R.id.add_detail_et_detail, "field 'addDetailEtDetail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.add_detail_title_tv_cancel, "method 'onClick'");
    view2131757066 = view;
    // The debouncing listener drops a second tap that arrives in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_detail_title_tv_confirm, "method 'onClick'");
    view2131757067 = view;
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
    // A second unbind throws instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.addDetailEtDetail = null;

    view2131757066.setOnClickListener(null);
    view2131757066 = null;
    view2131757067.setOnClickListener(null);
    view2131757067 = null;

    this.target = null;
  }
}
