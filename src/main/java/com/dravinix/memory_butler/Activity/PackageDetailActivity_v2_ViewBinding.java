/*
 * Binds the views of a package detail screen onto the fields of a PackageDetailActivity_v2
 * instance, and later clears them. The constructor looks up 28 view IDs under one root view and
 * stores each one, cast to its widget class, in the matching target field. unbind sets those same
 * fields back to null and drops the target. The two calls must come in that order, and unbind may
 * run only once. No click listeners are attached here, so any behaviour for these views has to be
 * wired by the activity itself.
 */
package com.dravinix.memory_butler.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravinix.memory_butler.R;

/**
 * T lets this binder serve PackageDetailActivity_v2 or a subclass of it. The fields are written
 * directly onto T from this class, so they cannot be private in the activity.
 */
public class PackageDetailActivity_v2_ViewBinding<T extends PackageDetailActivity_v2> implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the binding as cleared.
   */
  protected T target;

  /**
   * Must run on the UI thread. Every ID below must be present under source with the stated widget
   * class, or the lookup throws an exception whose message quotes the field text. A layout change
   * that removes or retypes a view therefore fails here, at creation.
   */
  @UiThread
  public PackageDetailActivity_v2_ViewBinding(T target, View source) {
    this.target = target;

    // Lookups run in this order and nothing is rolled back. If one throws, the fields assigned
    // before it stay set on the target.
    target.toolbarTvLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_left, "field 'toolbarTvLeft'", TextView.class);
    target.toolbarTvLeftText = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_left_text, "field 'toolbarTvLeftText'", TextView.class);
    target.toolbarTvTitleRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_title_right_text, "field 'toolbarTvTitleRightText'", TextView.class);
    target.toolbarTvTitleRight = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_title_right, "field 'toolbarTvTitleRight'", TextView.class);
    target.toolbarTvTitleName = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_title_name, "field 'toolbarTvTitleName'", TextView.class);
    target.packageDetailV2IvDrop = Utils.findRequiredViewAsType(source, R.id.package_detail_v2_iv_drop, "field 'packageDetailV2IvDrop'", ImageView.class);
    target.packageDetailV2TvCardType = Utils.findRequiredViewAsType(source, R.id.package_detail_v2_tv_card_type, "field 'packageDetailV2TvCardType'", TextView.class);
    target.packageDetailV2TvCardCount = Utils.findRequiredViewAsType(source, R.id.package_detail_v2_tv_card_count, "field 'packageDetailV2TvCardCount'", TextView.class);
    target.packageDetailV2IvSelectBatch = Utils.findRequiredViewAsType(source, R.id.package_detail_v2_iv_select_batch, "field 'packageDetailV2IvSelectBatch'", ImageView.class);
    target.packageDetailV2IvGroupExpand = Utils.findRequiredViewAsType(source, R.id.package_detail_v2_iv_group_expand, "field 'packageDetailV2IvGroupExpand'", ImageView.class);
    target.packageDetailV2IvGroupAdd = Utils.findRequiredViewAsType(source, R.id.package_detail_v2_iv_group_add, "field 'packageDetailV2IvGroupAdd'", ImageView.class);
    target.packageDetailV2GroupMenu = Utils.findRequiredViewAsType(source, R.id.package_detail_v2_group_menu, "field 'packageDetailV2GroupMenu'", RelativeLayout.class);
    target.bottomTvLearnAll = Utils.findRequiredViewAsType(source, R.id.bottom_tv_learn_all, "field 'bottomTvLearnAll'", TextView.class);
    target.bottomRlLearnAll = Utils.findRequiredViewAsType(source, R.id.bottom_rl_learn_all, "field 'bottomRlLearnAll'", RelativeLayout.class);
    target.bottomIbAdd = Utils.findRequiredViewAsType(source, R.id.bottom_ib_add, "field 'bottomIbAdd'", ImageButton.class);
    target.bottomRlBottom = Utils.findRequiredViewAsType(source, R.id.bottom_rl_bottom, "field 'bottomRlBottom'", RelativeLayout.class);
    target.bottomBatchActionLlLearn = Utils.findRequiredViewAsType(source, R.id.bottom_batch_action_ll_learn, "field 'bottomBatchActionLlLearn'", LinearLayout.class);
    target.bottomBatchActionLlDelete = Utils.findRequiredViewAsType(source, R.id.bottom_batch_action_ll_delete, "field 'bottomBatchActionLlDelete'", LinearLayout.class);
    target.bottomBatchActionLlMove = Utils.findRequiredViewAsType(source, R.id.bottom_batch_action_ll_move, "field 'bottomBatchActionLlMove'", LinearLayout.class);
    target.packageDetailV2RecyclerView = Utils.findRequiredViewAsType(source, R.id.package_detail_v2_recycler_view, "field 'packageDetailV2RecyclerView'", RecyclerView.class);
    // The item_group_group_* views are searched under the screen root at construction time. They
    // must already exist there, so they cannot live only inside list rows that are created
    // afterwards.
    target.itemGroupGroupIvSelect = Utils.findRequiredViewAsType(source, R.id.item_group_group_iv_select, "field 'itemGroupGroupIvSelect'", ImageView.class);
    target.itemGroupGroupRvSelect = Utils.findRequiredViewAsType(source, R.id.item_group_group_rv_select, "field 'itemGroupGroupRvSelect'", RelativeLayout.class);
    target.itemGroupGroupTvName = Utils.findRequiredViewAsType(source, R.id.item_group_group_tv_name, "field 'itemGroupGroupTvName'", TextView.class);
    target.itemGroupGroupIvMore = Utils.findRequiredViewAsType(source, R.id.item_group_group_iv_more, "field 'itemGroupGroupIvMore'", ImageView.class);
    target.itemGroupGroupTvCount = Utils.findRequiredViewAsType(source, R.id.item_group_group_tv_count, "field 'itemGroupGroupTvCount'", TextView.class);
    target.packageDetailV2FlMask = Utils.findRequiredViewAsType(source, R.id.package_detail_v2_fl_mask, "field 'packageDetailV2FlMask'", FrameLayout.class);
    target.packageDetailV2RlCardType = Utils.findRequiredViewAsType(source, R.id.package_detail_v2_rl_card_type, "field 'packageDetailV2RlCardType'", RelativeLayout.class);
    // The screen's root RelativeLayout is itself one of the bound fields.
    target.packageDetailV2 = Utils.findRequiredViewAsType(source, R.id.package_detail_v2, "field 'packageDetailV2'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After the first unbind the target is null, so a second call throws rather than passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Any activity code that reads these fields after unbind gets null, not a stale view.
    target.toolbarTvLeft = null;
    target.toolbarTvLeftText = null;
    target.toolbarTvTitleRightText = null;
    target.toolbarTvTitleRight = null;
    target.toolbarTvTitleName = null;
    target.packageDetailV2IvDrop = null;
    target.packageDetailV2TvCardType = null;
    target.packageDetailV2TvCardCount = null;
    target.packageDetailV2IvSelectBatch = null;
    target.packageDetailV2IvGroupExpand = null;
    target.packageDetailV2IvGroupAdd = null;
    target.packageDetailV2GroupMenu = null;
    target.bottomTvLearnAll = null;
    target.bottomRlLearnAll = null;
    target.bottomIbAdd = null;
    target.bottomRlBottom = null;
    target.bottomBatchActionLlLearn = null;
    target.bottomBatchActionLlDelete = null;
    target.bottomBatchActionLlMove = null;
    target.packageDetailV2RecyclerView = null;
    target.itemGroupGroupIvSelect = null;
    target.itemGroupGroupRvSelect = null;
    target.itemGroupGroupTvName = null;
    target.itemGroupGroupIvMore = null;
    target.itemGroupGroupTvCount = null;
    target.packageDetailV2FlMask = null;
    target.packageDetailV2RlCardType = null;
    target.packageDetailV2 = null;

    // Clearing the target last is what makes the repeat-call check above take effect.
    this.target = null;
  }
}
