/*
 * Connects HomeLearningActivity's fields to its layout and sends clicks on the back text, the
 * learn-all bar and the add button to the activity's onClick(View), which tells them apart by view
 * id. Besides the list, it binds the right-hand toolbar text and the pull animation container,
 * which get no listeners. The constructor must run once before the activity uses any field. unbind
 * reverses it, clearing the fields and listeners, and throws if run again.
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
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

/**
 * Binds the "learning" list, its toolbar and the bottom bar; back, "learn all" and "+" go to
 * onClick.
 */
public class HomeLearningActivity_ViewBinding<T extends HomeLearningActivity> implements Unbinder {
  /**
   * Null once unbound; unbind reads it to refuse a repeat call.
   */
  protected T target;

  private View view2131755549;

  private View view2131757115;

  private View view2131757114;

  @UiThread
  public HomeLearningActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string is what the thrown error quotes if the id is missing or the view has
    // another type.
    target.activityHomeLearning = Utils.findRequiredViewAsType(source, R.id.activity_home_learning, "field 'activityHomeLearning'", RelativeLayout.class);
    // findRequiredView then castView, not findRequiredViewAsType, because the raw view is also
    // kept for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.toolbar_tv_left, "field 'toolbarTvLeft' and method 'onClick'");
    target.toolbarTvLeft = Utils.castView(view, R.id.toolbar_tv_left, "field 'toolbarTvLeft'", TextView.class);
    view2131755549 = view;
    // All three listeners forward to the same onClick(View), passing the clicked view so the
    // activity can switch on its id; quick repeat taps are debounced away.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbarTvTitleName = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_title_name, "field 'toolbarTvTitleName'", TextView.class);
    target.toolbarTvTitleRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_title_right_text, "field 'toolbarTvTitleRightText'", TextView.class);
    target.toolbarTvTitleRight = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_title_right, "field 'toolbarTvTitleRight'", TextView.class);
    target.homeLearningRecyclerView = Utils.findRequiredViewAsType(source, R.id.home_learning_recycler_view, "field 'homeLearningRecyclerView'", SwipeMenuRecyclerView.class);
    target.bottomTvLearnAll = Utils.findRequiredViewAsType(source, R.id.bottom_tv_learn_all, "field 'bottomTvLearnAll'", TextView.class);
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
    target.homeLearningPullAnimation = Utils.findRequiredViewAsType(source, R.id.home_learning_pull_animation, "field 'homeLearningPullAnimation'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Called twice, this throws rather than dereferencing the already cleared view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activityHomeLearning = null;
    target.toolbarTvLeft = null;
    target.toolbarTvTitleName = null;
    target.toolbarTvTitleRightText = null;
    target.toolbarTvTitleRight = null;
    target.homeLearningRecyclerView = null;
    target.bottomTvLearnAll = null;
    target.bottomRlLearnAll = null;
    target.bottomIbAdd = null;
    target.homeLearningPullAnimation = null;

    // Listeners hold the activity through target, so each is detached before its view reference is
    // dropped.
    view2131755549.setOnClickListener(null);
    view2131755549 = null;
    view2131757115.setOnClickListener(null);
    view2131757115 = null;
    view2131757114.setOnClickListener(null);
    view2131757114 = null;

    this.target = null;
  }
}
