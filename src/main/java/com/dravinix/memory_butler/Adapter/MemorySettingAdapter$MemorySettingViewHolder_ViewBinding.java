/*
 * Binds a curve row holder to its views: the constructor finds nine child views of the row by id
 * and writes them into the holder's fields, and unbind writes null back into each of them. The
 * instance keeps the holder in target between the two calls, and unbind may run only once per
 * binding.
 */
package com.dravinix.memory_butler.Adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.View.MemoryPanel;

public class MemorySettingAdapter$MemorySettingViewHolder_ViewBinding<T extends MemorySettingAdapter.MemorySettingViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MemorySettingAdapter$MemorySettingViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at once with an error naming the quoted field if the id is missing or the
    // view has another type, so the row layout must contain all nine views.
    target.itemMemoryCurveTvName = Utils.findRequiredViewAsType(source, R.id.item_memory_curve_tv_name, "field 'itemMemoryCurveTvName'", TextView.class);
    target.itemMemoryCurveTvDays = Utils.findRequiredViewAsType(source, R.id.item_memory_curve_tv_days, "field 'itemMemoryCurveTvDays'", TextView.class);
    target.itemMemoryCurveTvDefault = Utils.findRequiredViewAsType(source, R.id.item_memory_curve_tv_default, "field 'itemMemoryCurveTvDefault'", TextView.class);
    target.itemMemoryCurveTvDefaultNo = Utils.findRequiredViewAsType(source, R.id.item_memory_curve_tv_default_no, "field 'itemMemoryCurveTvDefaultNo'", TextView.class);
    target.itemMemoryCurveIvSelect = Utils.findRequiredViewAsType(source, R.id.item_memory_curve_iv_select, "field 'itemMemoryCurveIvSelect'", ImageView.class);
    target.itemMemoryCurveIvNotSelect = Utils.findRequiredViewAsType(source, R.id.item_memory_curve_iv_not_select, "field 'itemMemoryCurveIvNotSelect'", ImageView.class);
    target.itemMemoryCurveTvDetail = Utils.findRequiredViewAsType(source, R.id.item_memory_curve_tv_detail, "field 'itemMemoryCurveTvDetail'", TextView.class);
    target.itemMemoryCurveMemoryPanel = Utils.findRequiredViewAsType(source, R.id.item_memory_curve_memory_panel, "field 'itemMemoryCurveMemoryPanel'", MemoryPanel.class);
    target.itemMemoryCurveLlMain = Utils.findRequiredViewAsType(source, R.id.item_memory_curve_ll_main, "field 'itemMemoryCurveLlMain'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently clearing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemMemoryCurveTvName = null;
    target.itemMemoryCurveTvDays = null;
    target.itemMemoryCurveTvDefault = null;
    target.itemMemoryCurveTvDefaultNo = null;
    target.itemMemoryCurveIvSelect = null;
    target.itemMemoryCurveIvNotSelect = null;
    target.itemMemoryCurveTvDetail = null;
    target.itemMemoryCurveMemoryPanel = null;
    target.itemMemoryCurveLlMain = null;

    // Dropping the holder reference releases it and arms the check above for any later call.
    this.target = null;
  }
}
