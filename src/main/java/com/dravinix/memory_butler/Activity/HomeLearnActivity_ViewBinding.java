/*
 * Connects HomeLearnActivity's fields to the views of its layout and routes three of them to its
 * onClick(View). The constructor looks up every view once and stores it on the target. For the
 * back text, the learn-all bar and the add button it also keeps a private reference, so unbind can
 * later detach the listener it installed. unbind must come after the constructor and only once; it
 * clears the target's fields and those listeners so the closed screen's views are no longer
 * reachable through this object.
 */
package com.dravinix.memory_butler.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.View.GuideView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

/**
 * Binds the "to learn" list, its toolbar, the bottom bar and the guide overlay; back, "learn
 * all" and "+" go to onClick.
 */
public class HomeLearnActivity_ViewBinding<T extends HomeLearnActivity> implements Unbinder {
  /**
   * The bound activity; null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * The back text, held only so unbind can remove its click listener.
   */
  private View view2131755549;

  private View view2131757115;

  private View view2131757114;

  @UiThread
  public HomeLearnActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws with the quoted field description when the id is absent from
    // the inflated layout or the view has another type, so a layout edit fails here at bind time
    // rather than later in the activity.
    target.activityHomeLearn = Utils.findRequiredViewAsType(source, R.id.activity_home_learn, "field 'activityHomeLearn'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.toolbar_tv_left, "field 'toolbarTvLeft' and method 'onClick'");
    target.toolbarTvLeft = Utils.castView(view, R.id.toolbar_tv_left, "field 'toolbarTvLeft'", TextView.class);
    view2131755549 = view;
    // Debounced: a second tap on any debounced view that arrives before the main thread runs its
    // next posted task is dropped, so a double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbarTvTitleName = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_title_name, "field 'toolbarTvTitleName'", TextView.class);
    target.toolbarTvTitleRight = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_title_right, "field 'toolbarTvTitleRight'", TextView.class);
    target.homeLearnRecyclerView = Utils.findRequiredViewAsType(source, R.id.home_learn_recycler_view, "field 'homeLearnRecyclerView'", SwipeMenuRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bottom_rl_learn_all, "field 'bottomRlLearnAll' and method 'onClick'");
    target.bottomRlLearnAll = Utils.castView(view, R.id.bottom_rl_learn_all, "field 'bottomRlLearnAll'", RelativeLayout.class);
    view2131757115 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_ib_add, "field 'bottomIbAdd' and method 'onClick'");
    target.bottomIbAdd = Utils.castView(view, R.id.bottom_ib_add, "field 'bottomIbAdd'", ImageButton.class);
    view2131757114 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.bottomTvLearnAll = Utils.findRequiredViewAsType(source, R.id.bottom_tv_learn_all, "field 'bottomTvLearnAll'", TextView.class);
    target.mainGuideFour = Utils.findRequiredViewAsType(source, R.id.main_guide_four, "field 'mainGuideFour'", RelativeLayout.class);
    target.guideView = Utils.findRequiredViewAsType(source, R.id.guide_view, "field 'guideView'", GuideView.class);
    target.mainGuideTextFour = Utils.findRequiredViewAsType(source, R.id.main_guide_text_four, "field 'mainGuideTextFour'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails loudly instead of dereferencing the view fields cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activityHomeLearn = null;
    target.toolbarTvLeft = null;
    target.toolbarTvTitleName = null;
    target.toolbarTvTitleRight = null;
    target.homeLearnRecyclerView = null;
    target.bottomRlLearnAll = null;
    target.bottomIbAdd = null;
    target.bottomTvLearnAll = null;
    target.mainGuideFour = null;
    target.guideView = null;
    target.mainGuideTextFour = null;

    // The anonymous listeners capture target, so they are removed as well as the view references
    // being dropped; otherwise a view outliving the activity would keep it reachable.
    view2131755549.setOnClickListener(null);
    view2131755549 = null;
    view2131757115.setOnClickListener(null);
    view2131757115 = null;
    view2131757114.setOnClickListener(null);
    view2131757114 = null;

    this.target = null;
  }
}
