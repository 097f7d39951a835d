/*
 * Binds the views of a PackageInfoActivity to its fields and later releases them. The constructor
 * looks up each field's view by resource ID inside the given source view and assigns it straight
 * into the target's fields. Those fields must therefore be reachable from this class, and the
 * source must already hold the whole layout. A missing ID or a view of the wrong class makes the
 * ButterKnife lookup throw IllegalStateException, with the field named in the message. unbind()
 * sets every bound field back to null and drops the reference to the target, so it can succeed
 * only once per binding.
 */
package com.dravinix.memory_butler.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.View.CircleProgressView;
import com.dravinix.memory_butler.View.MyShopItemButton;
import com.dravinix.memory_butler.View.PackageDetailTabView;

/**
 * Generic over T, so a subclass of PackageInfoActivity that keeps these fields can be bound too;
 * target is protected, so a subclass binding can reach it.
 */
public class PackageInfoActivity_ViewBinding<T extends PackageInfoActivity> implements Unbinder {
  /**
   * Non-null from construction until the first unbind(); its null value is how unbind() detects a
   * repeat call.
   */
  protected T target;

  /**
   * Must run on the main thread because it reads and stores views. Lookups happen in the order
   * written, and the first missing view aborts the rest, leaving the earlier fields already set.
   */
  @UiThread
  public PackageInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted string is used only in the exception message when the view is missing or is not a
    // TextView.
    target.errorInfoTv = Utils.findRequiredViewAsType(source, R.id.error_info_tv, "field 'errorInfoTv'", TextView.class);
    target.errorInfoBtn = Utils.findRequiredViewAsType(source, R.id.error_info_btn, "field 'errorInfoBtn'", Button.class);
    target.errorInfoRl = Utils.findRequiredViewAsType(source, R.id.error_info_rl, "field 'errorInfoRl'", RelativeLayout.class);
    target.errorInfoFl = Utils.findRequiredViewAsType(source, R.id.error_info_fl, "field 'errorInfoFl'", FrameLayout.class);
    target.imageBar = Utils.findRequiredViewAsType(source, R.id.image_bar, "field 'imageBar'", ImageView.class);
    target.packageInfoBtn = Utils.findRequiredViewAsType(source, R.id.packageInfo_btn, "field 'packageInfoBtn'", MyShopItemButton.class);
    // Bound to the packageInfo_icon ID, whose name differs from the field name; renaming either
    // side means keeping this pair in step.
    target.infoProgressView = Utils.findRequiredViewAsType(source, R.id.packageInfo_icon, "field 'infoProgressView'", CircleProgressView.class);
    // No class is passed here, so the view is assigned without a checked cast to a specific widget
    // type.
    target.vipIcon = Utils.findRequiredView(source, R.id.vip_icon, "field 'vipIcon'");
    target.packageInfoAuthorTitle = Utils.findRequiredViewAsType(source, R.id.packageInfo_author_title, "field 'packageInfoAuthorTitle'", TextView.class);
    target.packageInfoAuthor = Utils.findRequiredViewAsType(source, R.id.packageInfo_author, "field 'packageInfoAuthor'", TextView.class);
    target.packageInfoAuthorTv = Utils.findRequiredViewAsType(source, R.id.packageInfo_author_tv, "field 'packageInfoAuthorTv'", TextView.class);
    target.authorCardCount = Utils.findRequiredViewAsType(source, R.id.author_card_count, "field 'authorCardCount'", TextView.class);
    target.authorCardCountTv = Utils.findRequiredViewAsType(source, R.id.author_card_count_tv, "field 'authorCardCountTv'", TextView.class);
    target.packageTitleRl = Utils.findRequiredViewAsType(source, R.id.package_title_rl, "field 'packageTitleRl'", RelativeLayout.class);
    target.frameBar = Utils.findRequiredViewAsType(source, R.id.frame_bar, "field 'frameBar'", FrameLayout.class);
    // Requires the layout to hold an LRecyclerView under this ID; a plain RecyclerView there would
    // fail the type check.
    target.packageInfoRecyclerView = Utils.findRequiredViewAsType(source, R.id.packageInfo_recyclerView, "field 'packageInfoRecyclerView'", LRecyclerView.class);
    target.infoFl = Utils.findRequiredViewAsType(source, R.id.info_content_fl, "field 'infoFl'", FrameLayout.class);
    target.toolbarTvLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_left, "field 'toolbarTvLeft'", TextView.class);
    target.toolbarTvLeftText = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_left_text, "field 'toolbarTvLeftText'", TextView.class);
    target.toolbarTvTitleRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_title_right_text, "field 'toolbarTvTitleRightText'", TextView.class);
    target.toolbarTvTitleRight = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_title_right, "field 'toolbarTvTitleRight'", TextView.class);
    target.toolbarTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_title, "field 'toolbarTvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.packageDetailFlMask = Utils.findRequiredViewAsType(source, R.id.package_detail_fl_mask, "field 'packageDetailFlMask'", FrameLayout.class);
    target.infoProgress = Utils.findRequiredViewAsType(source, R.id.info_progress, "field 'infoProgress'", ProgressBar.class);
    target.progressInfoFl = Utils.findRequiredViewAsType(source, R.id.progress_info_fl, "field 'progressInfoFl'", FrameLayout.class);
    target.activityPackgeInfo = Utils.findRequiredViewAsType(source, R.id.activity_packge_info, "field 'activityPackgeInfo'", FrameLayout.class);
    target.packageInfoAuthorContent = Utils.findRequiredViewAsType(source, R.id.packageInfo_author_content, "field 'packageInfoAuthorContent'", TextView.class);
    target.packageInfoTabView = Utils.findRequiredViewAsType(source, R.id.packageInfo_tab_view, "field 'packageInfoTabView'", PackageDetailTabView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so the null check and the clearing below act on the same reference.
    T target = this.target;
    // A second call finds target already null and fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.errorInfoTv = null;
    target.errorInfoBtn = null;
    target.errorInfoRl = null;
    target.errorInfoFl = null;
    target.imageBar = null;
    target.packageInfoBtn = null;
    target.infoProgressView = null;
    target.vipIcon = null;
    target.packageInfoAuthorTitle = null;
    target.packageInfoAuthor = null;
    target.packageInfoAuthorTv = null;
    target.authorCardCount = null;
    target.authorCardCountTv = null;
    target.packageTitleRl = null;
    target.frameBar = null;
    target.packageInfoRecyclerView = null;
    target.infoFl = null;
    target.toolbarTvLeft = null;
    target.toolbarTvLeftText = null;
    target.toolbarTvTitleRightText = null;
    target.toolbarTvTitleRight = null;
    target.toolbarTvTitle = null;
    target.toolbar = null;
    target.packageDetailFlMask = null;
    target.infoProgress = null;
    target.progressInfoFl = null;
    target.activityPackgeInfo = null;
    target.packageInfoAuthorContent = null;
    target.packageInfoTabView = null;

    // Cleared last, so the binding no longer holds the activity and a repeat call trips the check
    // above.
    this.target = null;
  }
}
