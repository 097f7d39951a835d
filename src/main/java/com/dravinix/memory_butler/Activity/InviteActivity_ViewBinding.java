/*
 * Wires the invite screen's views into an InviteActivity. The constructor looks up each required
 * view in the source view and stores it in the target's fields. Clicks on the six clickable views
 * all go to the target's single onClick(View), which gets the clicked view so it can tell them
 * apart. Those six views are also kept in the view… fields so unbind can detach their listeners.
 * The constructor runs first, and unbind may run only once; a second call throws
 * IllegalStateException.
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

public class InviteActivity_ViewBinding<T extends InviteActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can clear the click listener on the left toolbar view; the other view…
   * fields below do the same for their own views.
   */
  private View view2131755549;

  private View view2131755393;

  private View view2131755395;

  private View view2131755396;

  private View view2131755397;

  private View view2131755398;

  @UiThread
  public InviteActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the source, with a message naming the field
    // and method, so a layout missing this view stops binding here rather than leaving a null
    // field.
    view = Utils.findRequiredView(source, R.id.toolbar_tv_left, "field 'toolbarTvLeft' and method 'onClick'");
    target.toolbarTvLeft = Utils.castView(view, R.id.toolbar_tv_left, "field 'toolbarTvLeft'", TextView.class);
    view2131755549 = view;
    // Every clickable view forwards to the same target.onClick and passes itself, so the activity
    // must branch on the clicked view or its id to act.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These display-only views get no listener, so they need no view… field and unbind only nulls
    // them on the target.
    target.toolbarTvTitleRight = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_title_right, "field 'toolbarTvTitleRight'", TextView.class);
    target.toolbarTvTitleName = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_title_name, "field 'toolbarTvTitleName'", TextView.class);
    target.inviteTvNumber = Utils.findRequiredViewAsType(source, R.id.invite_tv_number, "field 'inviteTvNumber'", TextView.class);
    target.inviteTvInviteCode = Utils.findRequiredViewAsType(source, R.id.invite_tv_invite_code, "field 'inviteTvInviteCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.invite_bt_copy, "field 'inviteBtCopy' and method 'onClick'");
    target.inviteBtCopy = Utils.castView(view, R.id.invite_bt_copy, "field 'inviteBtCopy'", Button.class);
    view2131755393 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.invite_tv_wx, "field 'inviteTvWx' and method 'onClick'");
    target.inviteTvWx = Utils.castView(view, R.id.invite_tv_wx, "field 'inviteTvWx'", TextView.class);
    view2131755395 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.invite_tv_wb, "field 'inviteTvWb' and method 'onClick'");
    target.inviteTvWb = Utils.castView(view, R.id.invite_tv_wb, "field 'inviteTvWb'", TextView.class);
    view2131755396 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.invite_tv_moments, "field 'inviteTvMoments' and method 'onClick'");
    target.inviteTvMoments = Utils.castView(view, R.id.invite_tv_moments, "field 'inviteTvMoments'", TextView.class);
    view2131755397 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.invite_tv_qq, "field 'inviteTvQq' and method 'onClick'");
    target.inviteTvQq = Utils.castView(view, R.id.invite_tv_qq, "field 'inviteTvQq'", TextView.class);
    view2131755398 = view;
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
    // Reads the field into a local so the null check and the field clearing below work on one
    // reference.
    T target = this.target;
    // Because this.target is cleared at the end of unbind, this check rejects any second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the target's fields stops the activity from holding these views after unbinding.
    target.toolbarTvLeft = null;
    target.toolbarTvTitleRight = null;
    target.toolbarTvTitleName = null;
    target.inviteTvNumber = null;
    target.inviteTvInviteCode = null;
    target.inviteBtCopy = null;
    target.inviteTvWx = null;
    target.inviteTvWb = null;
    target.inviteTvMoments = null;
    target.inviteTvQq = null;

    // The anonymous listeners capture the target, so each must be detached from its view, or the
    // view would keep the activity reachable.
    view2131755549.setOnClickListener(null);
    view2131755549 = null;
    view2131755393.setOnClickListener(null);
    view2131755393 = null;
    view2131755395.setOnClickListener(null);
    view2131755395 = null;
    view2131755396.setOnClickListener(null);
    view2131755396 = null;
    view2131755397.setOnClickListener(null);
    view2131755397 = null;
    view2131755398.setOnClickListener(null);
    view2131755398 = null;

    this.target = null;
  }
}
