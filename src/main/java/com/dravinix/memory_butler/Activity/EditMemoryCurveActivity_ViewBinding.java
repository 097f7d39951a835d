/*
 * ButterKnife binding for EditMemoryCurveActivity. The constructor looks up each annotated view by
 * id, stores it in the target's fields, and sends cancel and confirm clicks to target.onClick
 * through debouncing listeners. unbind reverses this by nulling the fields and detaching both
 * listeners, and it must be called at most once.
 */
package com.dravinix.memory_butler.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravinix.memory_butler.R;

public class EditMemoryCurveActivity_ViewBinding<T extends EditMemoryCurveActivity> implements Unbinder {
  protected T target;

  /**
   * The two click-bound views are kept here so unbind can remove their listeners after the
   * target's fields are cleared.
   */
  private View view2131755313;

  private View view2131755315;

  @UiThread
  public EditMemoryCurveActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and its message includes the
    // description string; it is called once for both the field and the click binding.
    view = Utils.findRequiredView(source, R.id.edit_memory_curve_tv_cancel, "field 'editMemoryCurveTvCancel' and method 'onClick'");
    target.editMemoryCurveTvCancel = Utils.castView(view, R.id.edit_memory_curve_tv_cancel, "field 'editMemoryCurveTvCancel'", TextView.class);
    view2131755313 = view;
    // The debouncing listener drops a second click that arrives in the same frame, so one tap
    // reaches target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.editMemoryCurveTvTitleName = Utils.findRequiredViewAsType(source, R.id.edit_memory_curve_tv_title_name, "field 'editMemoryCurveTvTitleName'", TextView.class);
    // These two fields are plain View types, so no cast is needed.
    target.editMemoryCurveView = Utils.findRequiredView(source, R.id.edit_memory_curve_view, "field 'editMemoryCurveView'");
    target.editMemoryCurveTvName = Utils.findRequiredViewAsType(source, R.id.edit_memory_curve_tv_name, "field 'editMemoryCurveTvName'", TextView.class);
    target.editMemoryCurveTvDetail = Utils.findRequiredViewAsType(source, R.id.edit_memory_curve_tv_detail, "field 'editMemoryCurveTvDetail'", TextView.class);
    target.editMemoryCurveRvEdit = Utils.findRequiredViewAsType(source, R.id.edit_memory_curve_rv_edit, "field 'editMemoryCurveRvEdit'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.edit_memory_curve_tv_title_confirm, "field 'editMemoryCurveTvTitleConfirm' and method 'onClick'");
    target.editMemoryCurveTvTitleConfirm = Utils.castView(view, R.id.edit_memory_curve_tv_title_confirm, "field 'editMemoryCurveTvTitleConfirm'", TextView.class);
    view2131755315 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.editMemoryCurveRlAll = Utils.findRequiredViewAsType(source, R.id.edit_memory_curve_rl_all, "field 'editMemoryCurveRlAll'", RelativeLayout.class);
    target.editMemoryCurveEtName = Utils.findRequiredViewAsType(source, R.id.edit_memory_curve_et_name, "field 'editMemoryCurveEtName'", EditText.class);
    target.editMemoryCurveViewBottom = Utils.findRequiredView(source, R.id.edit_memory_curve_view_bottom, "field 'editMemoryCurveViewBottom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target reference is set to null at the end of the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editMemoryCurveTvCancel = null;
    target.editMemoryCurveTvTitleName = null;
    target.editMemoryCurveView = null;
    target.editMemoryCurveTvName = null;
    target.editMemoryCurveTvDetail = null;
    target.editMemoryCurveRvEdit = null;
    target.editMemoryCurveTvTitleConfirm = null;
    target.editMemoryCurveRlAll = null;
    target.editMemoryCurveEtName = null;
    target.editMemoryCurveViewBottom = null;

    // Detaching the listeners drops their references to the target so the activity is not held
    // after unbinding.
    view2131755313.setOnClickListener(null);
    view2131755313 = null;
    view2131755315.setOnClickListener(null);
    view2131755315 = null;

    this.target = null;
  }
}
