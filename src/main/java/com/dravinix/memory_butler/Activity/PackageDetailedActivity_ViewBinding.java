/*
 * Binds the views of the package detail screen to a PackageDetailedActivity and routes nine
 * clickable views to its single onClick(View) handler. The constructor finds 22 required views
 * under the root and stores 19 of them in target fields. For each clickable view it installs a
 * debouncing listener that forwards the clicked view, so onClick must tell the sources apart from
 * the view it receives. Every clickable view is also kept in a private field here, because the
 * learn, learning and hide rows have no target field and unbind needs each one to remove its
 * listener. unbind clears the target fields, then detaches and forgets the listeners, and may run
 * only once.
 */
package com.dravinix.memory_butler.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravinix.memory_butler.R;

/**
 * {@link PackageDetailedActivity}的注解类
 */

public class PackageDetailedActivity_ViewBinding<T extends PackageDetailedActivity> implements Unbinder {
  /**
   * Non-null until unbind. The listeners below capture the constructor's final target parameter,
   * not this field, so nulling this field alone does not detach them.
   */
  protected T target;

  /**
   * Kept only so that unbind can remove this view's listener; the activity reaches the same view
   * through toolbarTvLeft.
   */
  private View toolbarTvLeftView;

  private View toolbarTvTitleRightView;

  private View packageDetailIbAddView;

  private View packageDetailIvMoreView;

  private View packageDetailRlLearnAllView;

  private View packageDetailFlMaskMaskView;

  /**
   * The learn, learning and hide rows are bound for clicks only, so this binder holds the only
   * reference to them that is used for cleanup.
   */
  private View packageDetailRlLearnView;

  private View packageDetailRlLearningView;

  private View packageDetailRlHideView;

  /**
   * target is final because each anonymous listener captures it. source must contain all 22 IDs
   * with the stated classes, or construction throws.
   */
  @UiThread
  public PackageDetailedActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // One variable is reused for each clickable view. The view is found once as a plain View, then
    // cast into the target field and also saved for unbind, so both references point to the same
    // object.
    View view;
    // The description names both the field and the handler, so a missing-view error says which
    // binding needed it.
    view = Utils.findRequiredView(source, R.id.toolbar_tv_left, "field 'toolbarTvLeft' and method 'onClick'");
    target.toolbarTvLeft = Utils.castView(view, R.id.toolbar_tv_left, "field 'toolbarTvLeft'", TextView.class);
    toolbarTvLeftView = view;
    // DebouncingOnClickListener drops further clicks until it is re-enabled on the main thread
    // after the current one. A fast double tap therefore reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through unchanged; onClick has to work out which of the nine
        // sources fired from this argument.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_tv_title_right, "field 'toolbarTvTitleRight' and method 'onClick'");
    target.toolbarTvTitleRight = Utils.castView(view, R.id.toolbar_tv_title_right, "field 'toolbarTvTitleRight'", TextView.class);
    toolbarTvTitleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbarTvTitleName = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_title_name, "field 'toolbarTvTitleName'", TextView.class);
    target.packageDetailTvLearn = Utils.findRequiredViewAsType(source, R.id.package_detail_tv_learn, "field 'packageDetailTvLearn'", TextView.class);
    target.packageDetailLearnNumber = Utils.findRequiredViewAsType(source, R.id.package_detail_learn_number, "field 'packageDetailLearnNumber'", TextView.class);
    // The line views are stored as plain View with no cast, so the layout may use any widget class
    // for them.
    target.packageDetailLearnLine = Utils.findRequiredView(source, R.id.package_detail_learn_line, "field 'packageDetailLearnLine'");
    target.packageDetailTvLearning = Utils.findRequiredViewAsType(source, R.id.package_detail_tv_learning, "field 'packageDetailTvLearning'", TextView.class);
    target.packageDetailLearningNumber = Utils.findRequiredViewAsType(source, R.id.package_detail_learning_number, "field 'packageDetailLearningNumber'", TextView.class);
    target.packageDetailLearningLine = Utils.findRequiredView(source, R.id.package_detail_learning_line, "field 'packageDetailLearningLine'");
    target.packageDetailTvHide = Utils.findRequiredViewAsType(source, R.id.package_detail_tv_hide, "field 'packageDetailTvHide'", TextView.class);
    target.packageDetailHideNumber = Utils.findRequiredViewAsType(source, R.id.package_detail_hide_number, "field 'packageDetailHideNumber'", TextView.class);
    target.packageDetailHideLine = Utils.findRequiredView(source, R.id.package_detail_hide_line, "field 'packageDetailHideLine'");
    view = Utils.findRequiredView(source, R.id.package_detail_ib_add, "field 'packageDetailIbAdd' and method 'onClick'");
    target.packageDetailIbAdd = Utils.castView(view, R.id.package_detail_ib_add, "field 'packageDetailIbAdd'", ImageButton.class);
    packageDetailIbAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.package_detail_iv_more, "field 'packageDetailIvMore' and method 'onClick'");
    target.packageDetailIvMore = Utils.castView(view, R.id.package_detail_iv_more, "field 'packageDetailIvMore'", ImageView.class);
    packageDetailIvMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.packageDetailTvLearnAll = Utils.findRequiredViewAsType(source, R.id.package_detail_tv_learn_all, "field 'packageDetailTvLearnAll'", TextView.class);
    view = Utils.findRequiredView(source, R.id.package_detail_rl_learn_all, "field 'packageDetailRlLearnAll' and method 'onClick'");
    target.packageDetailRlLearnAll = Utils.castView(view, R.id.package_detail_rl_learn_all, "field 'packageDetailRlLearnAll'", RelativeLayout.class);
    packageDetailRlLearnAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The screen's root RelativeLayout is bound as a field, with no listener.
    target.activityPackageDetailed = Utils.findRequiredViewAsType(source, R.id.activity_package_detailed, "field 'activityPackageDetailed'", RelativeLayout.class);
    // The mask FrameLayout is both stored and clickable, so a tap on it also reaches onClick.
    view = Utils.findRequiredView(source, R.id.package_detail_fl_mask_mask, "field 'packageDetailFlMaskMask' and method 'onClick'");
    target.packageDetailFlMaskMask = Utils.castView(view, R.id.package_detail_fl_mask_mask, "field 'packageDetailFlMaskMask'", FrameLayout.class);
    packageDetailFlMaskMaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.packageDetailVpContent = Utils.findRequiredViewAsType(source, R.id.package_detail_vp_content, "field 'packageDetailVpContent'", ViewPager.class);
    // Only the handler is named here. With no target field, this row is reachable afterwards only
    // through the listener's argument and the private field.
    view = Utils.findRequiredView(source, R.id.package_detail_rl_learn, "method 'onClick'");
    packageDetailRlLearnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.package_detail_rl_learning, "method 'onClick'");
    packageDetailRlLearningView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.package_detail_rl_hide, "method 'onClick'");
    packageDetailRlHideView = view;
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
    // A repeat unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Target fields are cleared first. The three click-only rows have no target field, so there is
    // nothing for them in this block.
    target.toolbarTvLeft = null;
    target.toolbarTvTitleRight = null;
    target.toolbarTvTitleName = null;
    target.packageDetailTvLearn = null;
    target.packageDetailLearnNumber = null;
    target.packageDetailLearnLine = null;
    target.packageDetailTvLearning = null;
    target.packageDetailLearningNumber = null;
    target.packageDetailLearningLine = null;
    target.packageDetailTvHide = null;
    target.packageDetailHideNumber = null;
    target.packageDetailHideLine = null;
    target.packageDetailIbAdd = null;
    target.packageDetailIvMore = null;
    target.packageDetailTvLearnAll = null;
    target.packageDetailRlLearnAll = null;
    target.activityPackageDetailed = null;
    target.packageDetailFlMaskMask = null;
    target.packageDetailVpContent = null;

    // Removing each listener releases the anonymous listener and the activity it captured. Nulling
    // this.target alone would leave the activity reachable through the view.
    toolbarTvLeftView.setOnClickListener(null);
    toolbarTvLeftView = null;
    toolbarTvTitleRightView.setOnClickListener(null);
    toolbarTvTitleRightView = null;
    packageDetailIbAddView.setOnClickListener(null);
    packageDetailIbAddView = null;
    packageDetailIvMoreView.setOnClickListener(null);
    packageDetailIvMoreView = null;
    packageDetailRlLearnAllView.setOnClickListener(null);
    packageDetailRlLearnAllView = null;
    packageDetailFlMaskMaskView.setOnClickListener(null);
    packageDetailFlMaskMaskView = null;
    packageDetailRlLearnView.setOnClickListener(null);
    packageDetailRlLearnView = null;
    packageDetailRlLearningView.setOnClickListener(null);
    packageDetailRlLearningView = null;
    packageDetailRlHideView.setOnClickListener(null);
    packageDetailRlHideView = null;

    // Clearing the target last is what arms the repeat-call check.
    this.target = null;
  }
}
