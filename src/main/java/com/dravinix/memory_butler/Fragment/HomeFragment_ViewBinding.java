/*
 * Wires the home screen's layout into a HomeFragment: the constructor looks up each required view
 * under the given root, stores it in the fragment's fields, and hooks five of them to the
 * fragment's onClick. Every lookup is required, so a layout missing one of these ids, or holding
 * one of the wrong widget type, stops construction with an exception that names the field. The
 * binding keeps the fragment and the five clickable views until unbind runs. unbind clears the
 * fragment's fields, detaches those listeners and drops the fragment, and it may run only once per
 * instance.
 */
package com.dravinix.memory_butler.Fragment;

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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravinix.memory_butler.R;

/**
 * Binds one fragment to one inflated view tree; create it after the layout exists and call unbind
 * when that view is torn down.
 */
public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is how unbind detects that it has
   * already run.
   */
  protected T target;

  /**
   * Holds the clicked view in its own field so unbind can reach it and remove its listener without
   * depending on the fragment's field, which unbind has already nulled by then.
   */
  private View view2131756016;

  private View view2131756019;

  private View view2131756026;

  private View view2131756028;

  private View view2131756027;

  /**
   * Must run on the main thread. Lookups happen in declaration order, so the first id missing from
   * source is the one reported in the exception.
   */
  @UiThread
  public HomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for every clickable view: first found as a plain View, then cast into the field and
    // kept in a private field.
    View view;
    target.homeIvBackground = Utils.findRequiredViewAsType(source, R.id.home_iv_background, "field 'homeIvBackground'", ImageView.class);
    target.homeTvLearningNum = Utils.findRequiredViewAsType(source, R.id.home_tv_learning_num, "field 'homeTvLearningNum'", TextView.class);
    target.homeTvLearning = Utils.findRequiredViewAsType(source, R.id.home_tv_learning, "field 'homeTvLearning'", TextView.class);
    target.homeTvLearnNum = Utils.findRequiredViewAsType(source, R.id.home_tv_learn_num, "field 'homeTvLearnNum'", TextView.class);
    target.homeLlHome = Utils.findRequiredViewAsType(source, R.id.home_ll_home, "field 'homeLlHome'", LinearLayout.class);
    // Bound as a plain View, so no type cast is checked for it.
    target.viewCenter = Utils.findRequiredView(source, R.id.view_center, "field 'viewCenter'");
    target.homeTvLearnedNum = Utils.findRequiredViewAsType(source, R.id.home_tv_learned_num, "field 'homeTvLearnedNum'", TextView.class);
    target.homeTvLearned = Utils.findRequiredViewAsType(source, R.id.home_tv_learned, "field 'homeTvLearned'", TextView.class);
    target.homeFlHome = Utils.findRequiredViewAsType(source, R.id.home_fl_home, "field 'homeFlHome'", FrameLayout.class);
    // The description names both the field and onClick, so a missing id reports both bindings that
    // depend on it.
    view = Utils.findRequiredView(source, R.id.home_rl_learning, "field 'homeRlLearning' and method 'onClick'");
    // Checks that the found view really is a RelativeLayout before assigning it, and fails with
    // the same field name if it is not.
    target.homeRlLearning = Utils.castView(view, R.id.home_rl_learning, "field 'homeRlLearning'", RelativeLayout.class);
    view2131756016 = view;
    // The listener captures the constructor's target parameter, not this.target, so it keeps
    // calling the fragment until unbind removes it. The debouncing base class drops a repeat click
    // that arrives before the previous one has been reset, so a fast double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_rl_learned, "field 'homeRlLearned' and method 'onClick'");
    target.homeRlLearned = Utils.castView(view, R.id.home_rl_learned, "field 'homeRlLearned'", RelativeLayout.class);
    view2131756019 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound for the fragment's own use only, with no click handling here.
    target.homeRlReview = Utils.findRequiredViewAsType(source, R.id.home_rl_review, "field 'homeRlReview'", RelativeLayout.class);
    target.homeIvFinish = Utils.findRequiredViewAsType(source, R.id.home_iv_finish, "field 'homeIvFinish'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fragment_home_ib_setting, "field 'fragmentHomeIbSetting' and method 'onClick'");
    target.fragmentHomeIbSetting = Utils.castView(view, R.id.fragment_home_ib_setting, "field 'fragmentHomeIbSetting'", ImageButton.class);
    view2131756026 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_home_ib_sync, "field 'fragmentHomeIbSync' and method 'onClick'");
    target.fragmentHomeIbSync = Utils.castView(view, R.id.fragment_home_ib_sync, "field 'fragmentHomeIbSync'", ImageButton.class);
    view2131756028 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_home_ib_draft, "field 'fragmentHomeIbDraft' and method 'onClick'");
    target.fragmentHomeIbDraft = Utils.castView(view, R.id.fragment_home_ib_draft, "field 'fragmentHomeIbDraft'", ImageButton.class);
    view2131756027 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.homeFlClassifyTvUp = Utils.findRequiredViewAsType(source, R.id.home_fl_classify_tv_up, "field 'homeFlClassifyTvUp'", TextView.class);
    target.homeFlClassifyIvSelectAll = Utils.findRequiredViewAsType(source, R.id.home_fl_classify_iv_select_all, "field 'homeFlClassifyIvSelectAll'", ImageView.class);
    target.homeFlClassifyRecyclerView = Utils.findRequiredViewAsType(source, R.id.home_fl_classify_recycler_view, "field 'homeFlClassifyRecyclerView'", RecyclerView.class);
    target.homeFlClassify = Utils.findRequiredViewAsType(source, R.id.home_fl_classify, "field 'homeFlClassify'", FrameLayout.class);
    target.homeRlClassify = Utils.findRequiredViewAsType(source, R.id.home_rl_classify, "field 'homeRlClassify'", RelativeLayout.class);
  }

  /**
   * Subclasses that override unbind must call this version. It nulls every bound field, then
   * detaches the five listeners, then forgets the fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here because this.target was cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.homeIvBackground = null;
    target.homeTvLearningNum = null;
    target.homeTvLearning = null;
    target.homeTvLearnNum = null;
    target.homeLlHome = null;
    target.viewCenter = null;
    target.homeTvLearnedNum = null;
    target.homeTvLearned = null;
    target.homeFlHome = null;
    target.homeRlLearning = null;
    target.homeRlLearned = null;
    target.homeRlReview = null;
    target.homeIvFinish = null;
    target.fragmentHomeIbSetting = null;
    target.fragmentHomeIbSync = null;
    target.fragmentHomeIbDraft = null;
    target.homeFlClassifyTvUp = null;
    target.homeFlClassifyIvSelectAll = null;
    target.homeFlClassifyRecyclerView = null;
    target.homeFlClassify = null;
    target.homeRlClassify = null;

    // Removing each listener breaks the view to listener to fragment chain, so views that outlive
    // this binding no longer keep the fragment alive or forward clicks to it.
    view2131756016.setOnClickListener(null);
    view2131756016 = null;
    view2131756019.setOnClickListener(null);
    view2131756019 = null;
    view2131756026.setOnClickListener(null);
    view2131756026 = null;
    view2131756028.setOnClickListener(null);
    view2131756028 = null;
    view2131756027.setOnClickListener(null);
    view2131756027 = null;

    // Cleared last so that the check above catches any later call.
    this.target = null;
  }
}
