/*
 * Connects ForgetPasswordActivity's annotated fields and its onClick method to the views of its
 * layout. The constructor looks up each id under source, casts the view to the field's type and
 * assigns it to target. Five views (the toolbar image, both text fields and both buttons) also get
 * a click listener that forwards to target.onClick, and these five are kept in fields of their
 * own. unbind reverses all of this: it clears every target field, detaches the five listeners and
 * drops target, so a second call throws.
 */
package com.dravinix.memory_butler.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravinix.memory_butler.R;

public class ForgetPasswordActivity_ViewBinding<T extends ForgetPasswordActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here marks bindings that were already
   * released.
   */
  protected T target;

  /**
   * This and the next four View fields hold the clickable views, so that unbind can remove their
   * listeners.
   */
  private View view2131755345;

  private View view2131755351;

  private View view2131755354;

  private View view2131755356;

  private View view2131755357;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method when the id is absent from
    // source, so a layout missing any of these ids fails during binding instead of leaving a null
    // field.
    view = Utils.findRequiredView(source, R.id.image_in_toolbar, "field 'imageInToolbar' and method 'onClick'");
    target.imageInToolbar = Utils.castView(view, R.id.image_in_toolbar, "field 'imageInToolbar'", ImageView.class);
    view2131755345 = view;
    // DebouncingOnClickListener drops further clicks until the main thread re-enables it after the
    // current one; the anonymous class captures target to call onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that have no click method are found and cast in one step by findRequiredViewAsType.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.forgetPasswordToolbar = Utils.findRequiredViewAsType(source, R.id.forget_password_toolbar, "field 'forgetPasswordToolbar'", FrameLayout.class);
    target.forgetTv1 = Utils.findRequiredViewAsType(source, R.id.forget_tv_1, "field 'forgetTv1'", TextView.class);
    target.forgetTv2 = Utils.findRequiredViewAsType(source, R.id.forget_tv_2, "field 'forgetTv2'", TextView.class);
    target.edit1Title = Utils.findRequiredViewAsType(source, R.id.edit_1_title, "field 'edit1Title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_1, "field 'edit1' and method 'onClick'");
    target.edit1 = Utils.castView(view, R.id.edit_1, "field 'edit1'", EditText.class);
    view2131755351 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edit2Title = Utils.findRequiredViewAsType(source, R.id.edit_2_title, "field 'edit2Title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_2, "field 'edit2' and method 'onClick'");
    target.edit2 = Utils.castView(view, R.id.edit_2, "field 'edit2'", EditText.class);
    view2131755354 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_bt_identity, "field 'forgetBtIdentity' and method 'onClick'");
    target.forgetBtIdentity = Utils.castView(view, R.id.forget_bt_identity, "field 'forgetBtIdentity'", Button.class);
    view2131755356 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlEdTv = Utils.findRequiredViewAsType(source, R.id.rl_ed_tv, "field 'rlEdTv'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.forget_bt_next, "field 'forgetBtNext' and method 'onClick'");
    target.forgetBtNext = Utils.castView(view, R.id.forget_bt_next, "field 'forgetBtNext'", Button.class);
    view2131755357 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.activityForgetPassword = Utils.findRequiredViewAsType(source, R.id.activity_forget_password, "field 'activityForgetPassword'", RelativeLayout.class);
    target.errorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'errorText'", TextView.class);
    target.frameError = Utils.findRequiredViewAsType(source, R.id.frame_error, "field 'frameError'", FrameLayout.class);
    // The underlines are bound as plain View, so no cast is needed.
    target.forgetPhoneNumberUnderline = Utils.findRequiredView(source, R.id.forget_phone_number_underline, "field 'forgetPhoneNumberUnderline'");
    target.forgetVerificationCodeUnderline = Utils.findRequiredView(source, R.id.forget_verification_code_underline, "field 'forgetVerificationCodeUnderline'");
    target.flLoading = Utils.findRequiredViewAsType(source, R.id.fl_loading, "field 'flLoading'", FrameLayout.class);
    target.scrollViewForgetPassword = Utils.findRequiredViewAsType(source, R.id.scroll_view_forget_password, "field 'scrollViewForgetPassword'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after unbind has already run, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the activity's references to the views in the released layout.
    target.imageInToolbar = null;
    target.toolbar = null;
    target.forgetPasswordToolbar = null;
    target.forgetTv1 = null;
    target.forgetTv2 = null;
    target.edit1Title = null;
    target.edit1 = null;
    target.edit2Title = null;
    target.edit2 = null;
    target.forgetBtIdentity = null;
    target.rlEdTv = null;
    target.forgetBtNext = null;
    target.activityForgetPassword = null;
    target.errorText = null;
    target.frameError = null;
    target.forgetPhoneNumberUnderline = null;
    target.forgetVerificationCodeUnderline = null;
    target.flLoading = null;
    target.scrollViewForgetPassword = null;

    // Each listener captures target, so removing it from the saved view also removes the view's
    // reference to the activity.
    view2131755345.setOnClickListener(null);
    view2131755345 = null;
    view2131755351.setOnClickListener(null);
    view2131755351 = null;
    view2131755354.setOnClickListener(null);
    view2131755354 = null;
    view2131755356.setOnClickListener(null);
    view2131755356 = null;
    view2131755357.setOnClickListener(null);
    view2131755357 = null;

    // Cleared last; this is what makes a repeat call throw.
    this.target = null;
  }
}
