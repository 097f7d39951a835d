/*
 * Assigns MainActivity's guide overlays, sync mask, progress bar and guide stub from the layout,
 * and clears them again in unbind. It installs no click listeners, so the guide's next buttons get
 * no handler from this class and unbind has only fields to clear.
 */
package com.dravinix.memory_butler.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravinix.memory_butler.R;

/**
 * Binds the first-use guide overlays, the sync mask and its progress bar, and the stub of the
 * package-learn guide. The tab bar is looked up in MainActivity itself.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Set by the constructor; null after unbind, which therefore throws if called twice.
   */
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Every lookup is required: an id missing from the inflated layout, or a view of another type,
    // throws with the quoted description. All these overlays must therefore exist in the layout
    // even while hidden.
    target.mainGuideNoClick = Utils.findRequiredViewAsType(source, R.id.main_guide_no_click, "field 'mainGuideNoClick'", FrameLayout.class);
    target.mainGuideOne = Utils.findRequiredViewAsType(source, R.id.main_guide_one, "field 'mainGuideOne'", RelativeLayout.class);
    target.mainGuideTextOne = Utils.findRequiredViewAsType(source, R.id.main_guide_text_one, "field 'mainGuideTextOne'", RelativeLayout.class);
    target.mainGuideNextOne = Utils.findRequiredViewAsType(source, R.id.main_guide_next_one, "field 'mainGuideNextOne'", Button.class);
    target.mainGuideTextTwo = Utils.findRequiredViewAsType(source, R.id.main_guide_text_two, "field 'mainGuideTextTwo'", RelativeLayout.class);
    target.mainGuideNextTwo = Utils.findRequiredViewAsType(source, R.id.main_guide_next_two, "field 'mainGuideNextTwo'", Button.class);
    target.mainGuideTextThree = Utils.findRequiredViewAsType(source, R.id.main_guide_text_three, "field 'mainGuideTextThree'", RelativeLayout.class);
    target.mainFlBackground = Utils.findRequiredViewAsType(source, R.id.main_fl_background, "field 'mainFlBackground'", FrameLayout.class);
    // holeView is taken as a plain View with no cast, so any view type can sit under this id.
    target.holeView = Utils.findRequiredView(source, R.id.hole_view, "field 'holeView'");
    target.mainProgress = Utils.findRequiredViewAsType(source, R.id.main_progress, "field 'mainProgress'", ProgressBar.class);
    target.mainGuideTextFive = Utils.findRequiredViewAsType(source, R.id.main_guide_text_five, "field 'mainGuideTextFive'", RelativeLayout.class);
    target.mainGuideTextEight = Utils.findRequiredViewAsType(source, R.id.main_guide_text_eight, "field 'mainGuideTextEight'", RelativeLayout.class);
    target.mainGuideTextEightKnow = Utils.findRequiredViewAsType(source, R.id.main_guide_text_eight_know, "field 'mainGuideTextEightKnow'", TextView.class);
    // Bound as the ViewStub itself. Once inflate is called, the stub is replaced in the hierarchy,
    // so the inflated guide must be taken from inflate's return value, not from this field.
    target.packageLearnGuideStub = Utils.findRequiredViewAsType(source, R.id.package_learn_guide_stub, "field 'packageLearnGuideStub'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainGuideNoClick = null;
    target.mainGuideOne = null;
    target.mainGuideTextOne = null;
    target.mainGuideNextOne = null;
    target.mainGuideTextTwo = null;
    target.mainGuideNextTwo = null;
    target.mainGuideTextThree = null;
    target.mainFlBackground = null;
    target.holeView = null;
    target.mainProgress = null;
    target.mainGuideTextFive = null;
    target.mainGuideTextEight = null;
    target.mainGuideTextEightKnow = null;
    target.packageLearnGuideStub = null;

    // Clearing target last makes the null check above catch any later call.
    this.target = null;
  }
}
