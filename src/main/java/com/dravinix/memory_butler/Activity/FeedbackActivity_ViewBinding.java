/*
 * Binds the feedback screen's toolbar, message list, input area and attached-card preview into a
 * FeedbackActivity and sends taps on five of them to the activity's onClick. Each lookup is
 * checked for presence and class, and the result is written straight to a target field. Clickable
 * views are also kept in private fields with a debouncing listener. A single later unbind call
 * nulls the target's fields, removes those listeners and clears the target.
 */
package com.dravinix.memory_butler.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.dravinix.memory_butler.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Typed on a subclass of FeedbackActivity, so the same binding serves any activity that extends
 * it.
 */
public class FeedbackActivity_ViewBinding<T extends FeedbackActivity> implements Unbinder {
  /**
   * Non-null only between construction and the first unbind, which relies on this to reject a
   * repeated call.
   */
  protected T target;

  /**
   * These five fields remember the views that received listeners. They exist only so unbind can
   * detach the listeners again.
   */
  private View view2131755549;

  private View view2131755551;

  private View view2131296404;

  private View view2131296393;

  private View view2131296392;

  @UiThread
  public FeedbackActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The toolbar's left view is both a field and a click source, so it is looked up as a plain
    // View and cast separately.
    view = Utils.findRequiredView(source, R.id.toolbar_tv_left, "field 'toolbarTvLeft' and method 'onClick'");
    target.toolbarTvLeft = Utils.castView(view, R.id.toolbar_tv_left, "field 'toolbarTvLeft'", TextView.class);
    view2131755549 = view;
    // Debouncing keeps a fast double tap on this view from calling onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All five listeners call the same onClick with the tapped view, so the activity must
        // branch on which view arrived.
        target.onClick(clickedView);
      }
    });
    target.toolbarTvLeftText = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_left_text, "field 'toolbarTvLeftText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_tv_title_right_text, "field 'toolbarTvTitleRightText' and method 'onClick'");
    target.toolbarTvTitleRightText = Utils.castView(view, R.id.toolbar_tv_title_right_text, "field 'toolbarTvTitleRightText'", TextView.class);
    view2131755551 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.toolbarTvTitleRight = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_title_right, "field 'toolbarTvTitleRight'", TextView.class);
    target.toolbarTvTitleName = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_title_name, "field 'toolbarTvTitleName'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    // The LRecyclerView is only stored here. Its adapter and scrolling are not set up in this
    // class.
    target.feedbackLRecyclerView = Utils.findRequiredViewAsType(source, R.id.feedback_lRecyclerView, "field 'feedbackLRecyclerView'", LRecyclerView.class);
    target.cardPacakageFeedbackText = Utils.findRequiredViewAsType(source, R.id.card_pacakage_feedback_text, "field 'cardPacakageFeedbackText'", TextView.class);
    target.cardPackageFeedback = Utils.findRequiredViewAsType(source, R.id.card_package_feedback, "field 'cardPackageFeedback'", LinearLayout.class);
    target.activityFeedbackEtContent = Utils.findRequiredViewAsType(source, R.id.activity_feedback_et_content, "field 'activityFeedbackEtContent'", EditText.class);
    target.feedEdit = Utils.findRequiredViewAsType(source, R.id.feed_edit, "field 'feedEdit'", RelativeLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.feedBottomRl = Utils.findRequiredViewAsType(source, R.id.feed_bottom_rl, "field 'feedBottomRl'", FrameLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.activityFeedback = Utils.findRequiredViewAsType(source, R.id.activity_feedback, "field 'activityFeedback'", RelativeLayout.class);
    // The select, send and delete image views are the clickable ones in the input and card-preview
    // area. Each repeats the lookup, cast, store and listener steps used for the toolbar.
    view = Utils.findRequiredView(source, R.id.activity_feedback_iv_select, "field 'activityFeedbackIvSelect' and method 'onClick'");
    target.activityFeedbackIvSelect = Utils.castView(view, R.id.activity_feedback_iv_select, "field 'activityFeedbackIvSelect'", ImageView.class);
    view2131296404 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_feedback_iv_send, "field 'activityFeedbackIvSend' and method 'onClick'");
    target.activityFeedbackIvSend = Utils.castView(view, R.id.activity_feedback_iv_send, "field 'activityFeedbackIvSend'", ImageView.class);
    view2131296393 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The card image itself gets no listener. Only the delete icon beside it, bound next, reacts
    // to taps.
    target.activityFeedbackIvCardImg = Utils.findRequiredViewAsType(source, R.id.activity_feedback_iv_card_img, "field 'activityFeedbackIvCardImg'", RoundedImageView.class);
    view = Utils.findRequiredView(source, R.id.activity_feedback_card_img_delete, "field 'activityFeedbackCardImgDelete' and method 'onClick'");
    target.activityFeedbackCardImgDelete = Utils.castView(view, R.id.activity_feedback_card_img_delete, "field 'activityFeedbackCardImgDelete'", ImageView.class);
    view2131296392 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.activityFeedbackRlCardImg = Utils.findRequiredViewAsType(source, R.id.activity_feedback_rl_card_img, "field 'activityFeedbackRlCardImg'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls every view field the constructor filled, in the same order, so the activity keeps none
    // of them afterwards.
    target.toolbarTvLeft = null;
    target.toolbarTvLeftText = null;
    target.toolbarTvTitleRightText = null;
    target.toolbarTvTitleRight = null;
    target.toolbarTvTitleName = null;
    target.toolbar = null;
    target.titleText = null;
    target.frameLayout = null;
    target.feedbackLRecyclerView = null;
    target.cardPacakageFeedbackText = null;
    target.cardPackageFeedback = null;
    target.activityFeedbackEtContent = null;
    target.feedEdit = null;
    target.llBottom = null;
    target.feedBottomRl = null;
    target.scrollView = null;
    target.activityFeedback = null;
    target.activityFeedbackIvSelect = null;
    target.activityFeedbackIvSend = null;
    target.activityFeedbackIvCardImg = null;
    target.activityFeedbackCardImgDelete = null;
    target.activityFeedbackRlCardImg = null;

    // The stored reference is needed to reach the view and remove its listener, so each one is
    // cleared only after its listener is detached.
    view2131755549.setOnClickListener(null);
    view2131755549 = null;
    view2131755551.setOnClickListener(null);
    view2131755551 = null;
    view2131296404.setOnClickListener(null);
    view2131296404 = null;
    view2131296393.setOnClickListener(null);
    view2131296393 = null;
    view2131296392.setOnClickListener(null);
    view2131296392 = null;

    // Dropped last, so a later unbind is rejected by the null check.
    this.target = null;
  }
}
