/*
 * Binds the edit-package screen's views from a root view into fields of an EditPackageActivity_v2
 * and routes taps on nine of them to the activity's onClick. The constructor looks up every
 * required view, casts it and stores it on the target. For the clickable ones it also keeps the
 * view in a private field and attaches a debouncing listener. unbind later reverses this: it
 * clears the target's fields, detaches each stored listener and drops the target. It may be called
 * only once per binding.
 */
package com.dravinix.memory_butler.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravinix.memory_butler.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * The type parameter lets a subclass of EditPackageActivity_v2 be bound as well, and its fields
 * and onClick are reached through the same target.
 */
public class EditPackageActivity_v2_ViewBinding<T extends EditPackageActivity_v2> implements Unbinder {
  /**
   * Stays set from construction until unbind. unbind checks it for null to tell whether the
   * bindings have already been cleared.
   */
  protected T target;

  /**
   * These view fields hold only the views that got a click listener, so unbind can later remove
   * those listeners. The field names are used as they stand.
   */
  private View view2131296682;

  private View view2131296683;

  private View view2131296684;

  private View view2131296686;

  private View view2131296688;

  private View view2131296689;

  private View view2131296690;

  private View view2131296693;

  private View view2131296696;

  @UiThread
  public EditPackageActivity_v2_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView returns a plain View rather than the cast type because the same object is
    // also kept in a private field and given a listener. castView then checks its class for the
    // activity's field.
    view = Utils.findRequiredView(source, R.id.add_package_v2_iv_back, "field 'addPackageV2IvBack' and method 'onClick'");
    target.addPackageV2IvBack = Utils.castView(view, R.id.add_package_v2_iv_back, "field 'addPackageV2IvBack'", ImageView.class);
    view2131296682 = view;
    // DebouncingOnClickListener drops a further click that arrives before it re-enables itself on
    // the main thread. A quick double tap therefore reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every clickable view in this binding forwards to the same target.onClick. That method
        // must tell the views apart by the View it receives.
        target.onClick(clickedView);
      }
    });
    // Fields bound with findRequiredViewAsType need no listener, so the lookup and the type check
    // happen in one call and no View is kept here.
    target.addPackageV2TvTitleName = Utils.findRequiredViewAsType(source, R.id.add_package_v2_tv_title_name, "field 'addPackageV2TvTitleName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_package_v2_iv_finish, "field 'addPackageV2IvFinish' and method 'onClick'");
    target.addPackageV2IvFinish = Utils.castView(view, R.id.add_package_v2_iv_finish, "field 'addPackageV2IvFinish'", ImageView.class);
    view2131296686 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_package_v2_iv_image, "field 'addPackageV2IvImage' and method 'onClick'");
    target.addPackageV2IvImage = Utils.castView(view, R.id.add_package_v2_iv_image, "field 'addPackageV2IvImage'", RoundedImageView.class);
    view2131296684 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_package_v2_rl_image, "field 'addPackageV2RlImage' and method 'onClick'");
    target.addPackageV2RlImage = Utils.castView(view, R.id.add_package_v2_rl_image, "field 'addPackageV2RlImage'", RelativeLayout.class);
    view2131296683 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.addPackageV2TvName = Utils.findRequiredViewAsType(source, R.id.add_package_v2_tv_name, "field 'addPackageV2TvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_package_v2_rl_name, "field 'addPackageV2RlName' and method 'onClick'");
    target.addPackageV2RlName = Utils.castView(view, R.id.add_package_v2_rl_name, "field 'addPackageV2RlName'", RelativeLayout.class);
    view2131296688 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.addPackageV2TvAbout = Utils.findRequiredViewAsType(source, R.id.add_package_v2_tv_about, "field 'addPackageV2TvAbout'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_package_v2_rl_about, "field 'addPackageV2RlAbout' and method 'onClick'");
    target.addPackageV2RlAbout = Utils.castView(view, R.id.add_package_v2_rl_about, "field 'addPackageV2RlAbout'", RelativeLayout.class);
    view2131296696 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.addPackageV2TvCurve = Utils.findRequiredViewAsType(source, R.id.add_package_v2_tv_curve, "field 'addPackageV2TvCurve'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_package_v2_rl_curve, "field 'addPackageV2RlCurve' and method 'onClick'");
    target.addPackageV2RlCurve = Utils.castView(view, R.id.add_package_v2_rl_curve, "field 'addPackageV2RlCurve'", RelativeLayout.class);
    view2131296689 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Both switches and their rows are bound only for field access. No listener is attached to
    // them here, so taps on them are not sent to onClick by this class.
    target.addPackageV2SwitchReverse = Utils.findRequiredViewAsType(source, R.id.add_package_v2_switch_reverse, "field 'addPackageV2SwitchReverse'", Switch.class);
    target.addPackageV2RlReverse = Utils.findRequiredViewAsType(source, R.id.add_package_v2_rl_reverse, "field 'addPackageV2RlReverse'", RelativeLayout.class);
    target.addPackageV2SwitchAuto = Utils.findRequiredViewAsType(source, R.id.add_package_v2_switch_auto, "field 'addPackageV2SwitchAuto'", Switch.class);
    target.addPackageV2RlAuto = Utils.findRequiredViewAsType(source, R.id.add_package_v2_rl_auto, "field 'addPackageV2RlAuto'", RelativeLayout.class);
    target.addPackageV2TvPlan = Utils.findRequiredViewAsType(source, R.id.add_package_v2_tv_plan, "field 'addPackageV2TvPlan'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_package_v2_rl_plan, "field 'addPackageV2RlPlan' and method 'onClick'");
    target.addPackageV2RlPlan = Utils.castView(view, R.id.add_package_v2_rl_plan, "field 'addPackageV2RlPlan'", RelativeLayout.class);
    view2131296693 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.addPackageV2TvSequence = Utils.findRequiredViewAsType(source, R.id.add_package_v2_tv_sequence, "field 'addPackageV2TvSequence'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_package_v2_rl_sequence, "field 'addPackageV2RlSequence' and method 'onClick'");
    target.addPackageV2RlSequence = Utils.castView(view, R.id.add_package_v2_rl_sequence, "field 'addPackageV2RlSequence'", RelativeLayout.class);
    view2131296690 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The mask FrameLayout is the last lookup. A failure at any earlier step throws before it is
    // reached.
    target.addPackageV2FlMask = Utils.findRequiredViewAsType(source, R.id.add_package_v2_fl_mask, "field 'addPackageV2FlMask'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set by the constructor is reset to null, so the activity keeps no reference to
    // these views after unbinding.
    target.addPackageV2IvBack = null;
    target.addPackageV2TvTitleName = null;
    target.addPackageV2IvFinish = null;
    target.addPackageV2IvImage = null;
    target.addPackageV2RlImage = null;
    target.addPackageV2TvName = null;
    target.addPackageV2RlName = null;
    target.addPackageV2TvAbout = null;
    target.addPackageV2RlAbout = null;
    target.addPackageV2TvCurve = null;
    target.addPackageV2RlCurve = null;
    target.addPackageV2SwitchReverse = null;
    target.addPackageV2RlReverse = null;
    target.addPackageV2SwitchAuto = null;
    target.addPackageV2RlAuto = null;
    target.addPackageV2TvPlan = null;
    target.addPackageV2RlPlan = null;
    target.addPackageV2TvSequence = null;
    target.addPackageV2RlSequence = null;
    target.addPackageV2FlMask = null;

    // Each listener is removed through the stored reference before that reference is cleared.
    // Clearing the field first would leave no way to reach the view.
    view2131296682.setOnClickListener(null);
    view2131296682 = null;
    view2131296686.setOnClickListener(null);
    view2131296686 = null;
    view2131296684.setOnClickListener(null);
    view2131296684 = null;
    view2131296683.setOnClickListener(null);
    view2131296683 = null;
    view2131296688.setOnClickListener(null);
    view2131296688 = null;
    view2131296696.setOnClickListener(null);
    view2131296696 = null;
    view2131296689.setOnClickListener(null);
    view2131296689 = null;
    view2131296693.setOnClickListener(null);
    view2131296693 = null;
    view2131296690.setOnClickListener(null);
    view2131296690 = null;

    // Cleared last, which makes any later unbind call fail the null check above.
    this.target = null;
  }
}
