/*
 * Binds MyWalnutActivity's nine view fields to the widgets of its layout and sends clicks on eight
 * of them to the activity's onClick. The constructor looks up each id under source and casts it
 * into the target's field. For each clickable id it also keeps the View and attaches a debouncing
 * listener. unbind nulls the fields, removes those listeners and clears the target, and it may be
 * called only once.
 */
package com.dravinix.memory_butler.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravinix.memory_butler.R;

public class MyWalnutActivity_ViewBinding<T extends MyWalnutActivity> implements Unbinder {
  protected T target;

  /**
   * Raw references to the clickable views are kept here because unbind nulls the target's fields
   * first and still needs these to remove the listeners.
   */
  private View toolbarTvLeftView;

  private View toolbarTvTitleNameView;

  private View walnutTvShareFriendView;

  private View walnutTvShareOtherView;

  private View walnutTvPerfectView;

  private View walnutTvShareFeedbackView;

  private View walnutTvInviteView;

  private View toolbarTvTitleRightTextView;

  /**
   * Throws IllegalStateException if any id is missing under source or is not the declared class.
   * walnutTvInvite is checked against Button and every other field against TextView.
   */
  @UiThread
  public MyWalnutActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_tv_left, "field 'toolbarTvLeft' and method 'onClick'");
    target.toolbarTvLeft = Utils.castView(view, R.id.toolbar_tv_left, "field 'toolbarTvLeft'", TextView.class);
    toolbarTvLeftView = view;
    // The listener captures target and forwards the tapped view to onClick, which switches on its
    // id. DebouncingOnClickListener drops a repeat click that arrives before the previous click's
    // posted re-enable has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // toolbarTvTitleRight is the only field bound without a click listener, so no raw View is kept
    // for it; the activity hides it in onCreate.
    target.toolbarTvTitleRight = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_title_right, "field 'toolbarTvTitleRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_tv_title_name, "field 'toolbarTvTitleName' and method 'onClick'");
    target.toolbarTvTitleName = Utils.castView(view, R.id.toolbar_tv_title_name, "field 'toolbarTvTitleName'", TextView.class);
    toolbarTvTitleNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.walnut_tv_share_friend, "field 'walnutTvShareFriend' and method 'onClick'");
    target.walnutTvShareFriend = Utils.castView(view, R.id.walnut_tv_share_friend, "field 'walnutTvShareFriend'", TextView.class);
    walnutTvShareFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.walnut_tv_share_other, "field 'walnutTvShareOther' and method 'onClick'");
    target.walnutTvShareOther = Utils.castView(view, R.id.walnut_tv_share_other, "field 'walnutTvShareOther'", TextView.class);
    walnutTvShareOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.walnut_tv_perfect, "field 'walnutTvPerfect' and method 'onClick'");
    target.walnutTvPerfect = Utils.castView(view, R.id.walnut_tv_perfect, "field 'walnutTvPerfect'", TextView.class);
    walnutTvPerfectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.walnut_tv_share_feedback, "field 'walnutTvShareFeedback' and method 'onClick'");
    target.walnutTvShareFeedback = Utils.castView(view, R.id.walnut_tv_share_feedback, "field 'walnutTvShareFeedback'", TextView.class);
    walnutTvShareFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.walnut_tv_invite, "field 'walnutTvInvite' and method 'onClick'");
    target.walnutTvInvite = Utils.castView(view, R.id.walnut_tv_invite, "field 'walnutTvInvite'", Button.class);
    walnutTvInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_tv_title_right_text, "field 'toolbarTvTitleRightText' and method 'onClick'");
    target.toolbarTvTitleRightText = Utils.castView(view, R.id.toolbar_tv_title_right_text, "field 'toolbarTvTitleRightText'", TextView.class);
    toolbarTvTitleRightTextView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields first releases the activity's references to its widgets; after this the
    // activity must not touch them.
    target.toolbarTvLeft = null;
    target.toolbarTvTitleRight = null;
    target.toolbarTvTitleName = null;
    target.walnutTvShareFriend = null;
    target.walnutTvShareOther = null;
    target.walnutTvPerfect = null;
    target.walnutTvShareFeedback = null;
    target.walnutTvInvite = null;
    target.toolbarTvTitleRightText = null;

    // Detaching the listeners drops the views' references back to the activity through the
    // captured target. The stored Views are needed here because the target fields are already
    // null.
    toolbarTvLeftView.setOnClickListener(null);
    toolbarTvLeftView = null;
    toolbarTvTitleNameView.setOnClickListener(null);
    toolbarTvTitleNameView = null;
    walnutTvShareFriendView.setOnClickListener(null);
    walnutTvShareFriendView = null;
    walnutTvShareOtherView.setOnClickListener(null);
    walnutTvShareOtherView = null;
    walnutTvPerfectView.setOnClickListener(null);
    walnutTvPerfectView = null;
    walnutTvShareFeedbackView.setOnClickListener(null);
    walnutTvShareFeedbackView = null;
    walnutTvInviteView.setOnClickListener(null);
    walnutTvInviteView = null;
    toolbarTvTitleRightTextView.setOnClickListener(null);
    toolbarTvTitleRightTextView = null;

    // Setting target to null last is what marks the binding as cleared for the check above.
    this.target = null;
  }
}
