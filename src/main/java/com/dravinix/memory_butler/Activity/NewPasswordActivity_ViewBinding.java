/*
 * Binds views from the new-password layout into NewPasswordActivity's fields and routes clicks on
 * the back icon, the confirm button and the user-agreement text to the activity's onClick. The
 * constructor looks up each required view by resource id under source, casts it where the field
 * has a specific type, and keeps the three clickable views in private fields. unbind clears every
 * bound field, detaches the three listeners and then forgets the target, so it can run only once.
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

public class NewPasswordActivity_ViewBinding<T extends NewPasswordActivity> implements Unbinder {
  /**
   * Activity being bound; nulled at the end of unbind, which marks the bindings as cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can detach the listener from the back icon.
   */
  private View view2131755537;

  /**
   * Same role as the field above, for the confirm button.
   */
  private View view2131755544;

  /**
   * Same role as the field above, for the user-agreement text button.
   */
  private View view2131755271;

  @UiThread
  public NewPasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails when the id is missing under source; the description names both the field and the
    // onClick method for the error message.
    view = Utils.findRequiredView(source, R.id.new_password_iv_back, "field 'newPasswordIvBack' and method 'onClick'");
    target.newPasswordIvBack = Utils.castView(view, R.id.new_password_iv_back, "field 'newPasswordIvBack'", ImageView.class);
    view2131755537 = view;
    // Repeat taps are debounced before the view is passed on; onClick tells the three views apart
    // by their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.bindPhoneNumberPasswordTitle = Utils.findRequiredViewAsType(source, R.id.bind_phone_number_password_title, "field 'bindPhoneNumberPasswordTitle'", Toolbar.class);
    target.newPasswordTitle = Utils.findRequiredViewAsType(source, R.id.new_password_title, "field 'newPasswordTitle'", FrameLayout.class);
    target.newTv1 = Utils.findRequiredViewAsType(source, R.id.new_tv_1, "field 'newTv1'", TextView.class);
    target.newTv2 = Utils.findRequiredViewAsType(source, R.id.new_tv_2, "field 'newTv2'", TextView.class);
    target.edit1Title = Utils.findRequiredViewAsType(source, R.id.edit_1_title, "field 'edit1Title'", TextView.class);
    target.edit1 = Utils.findRequiredViewAsType(source, R.id.edit_1, "field 'edit1'", EditText.class);
    // The underline fields are plain View, so the found view is assigned without a cast.
    target.newPhoneNumberUnderline = Utils.findRequiredView(source, R.id.new_phone_number_underline, "field 'newPhoneNumberUnderline'");
    target.edit2Title = Utils.findRequiredViewAsType(source, R.id.edit_2_title, "field 'edit2Title'", TextView.class);
    target.edit2 = Utils.findRequiredViewAsType(source, R.id.edit_2, "field 'edit2'", EditText.class);
    target.newPhoneNumberUnderline2 = Utils.findRequiredView(source, R.id.new_phone_number_underline_2, "field 'newPhoneNumberUnderline2'");
    target.rlEdTv = Utils.findRequiredViewAsType(source, R.id.rl_ed_tv, "field 'rlEdTv'", RelativeLayout.class);
    // The confirm button goes through the same handler; onClick sends it on to modifyPassword.
    view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'btConfirm' and method 'onClick'");
    target.btConfirm = Utils.castView(view, R.id.bt_confirm, "field 'btConfirm'", Button.class);
    view2131755544 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.togetForgetPassword = Utils.findRequiredViewAsType(source, R.id.toget_forget_password, "field 'togetForgetPassword'", TextView.class);
    target.textUser = Utils.findRequiredViewAsType(source, R.id.text_user, "field 'textUser'", TextView.class);
    // The agreement text is clickable as well as bound, so a tap opens LicenseActivity through
    // onClick.
    view = Utils.findRequiredView(source, R.id.text_button_user, "field 'textButtonUser' and method 'onClick'");
    target.textButtonUser = Utils.castView(view, R.id.text_button_user, "field 'textButtonUser'", TextView.class);
    view2131755271 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toshowAgreement = Utils.findRequiredViewAsType(source, R.id.toshow_agreement, "field 'toshowAgreement'", RelativeLayout.class);
    target.rlEdTvTitle = Utils.findRequiredViewAsType(source, R.id.rl_ed_tv_title, "field 'rlEdTvTitle'", RelativeLayout.class);
    target.errorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'errorText'", TextView.class);
    target.frameError = Utils.findRequiredViewAsType(source, R.id.frame_error, "field 'frameError'", FrameLayout.class);
    // The mask overlay that the activity shows and hides around its network requests.
    target.loginFlMask = Utils.findRequiredViewAsType(source, R.id.login_fl_mask, "field 'loginFlMask'", FrameLayout.class);
    target.activityNewPassword = Utils.findRequiredViewAsType(source, R.id.activity_new_password, "field 'activityNewPassword'", RelativeLayout.class);
    target.scrollViewNewPassword = Utils.findRequiredViewAsType(source, R.id.scroll_view_new_password, "field 'scrollViewNewPassword'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here, since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.newPasswordIvBack = null;
    target.bindPhoneNumberPasswordTitle = null;
    target.newPasswordTitle = null;
    target.newTv1 = null;
    target.newTv2 = null;
    target.edit1Title = null;
    target.edit1 = null;
    target.newPhoneNumberUnderline = null;
    target.edit2Title = null;
    target.edit2 = null;
    target.newPhoneNumberUnderline2 = null;
    target.rlEdTv = null;
    target.btConfirm = null;
    target.togetForgetPassword = null;
    target.textUser = null;
    target.textButtonUser = null;
    target.toshowAgreement = null;
    target.rlEdTvTitle = null;
    target.errorText = null;
    target.frameError = null;
    target.loginFlMask = null;
    target.activityNewPassword = null;
    target.scrollViewNewPassword = null;

    // Listeners are removed through the retained references because the activity's matching fields
    // are already null.
    view2131755537.setOnClickListener(null);
    view2131755537 = null;
    view2131755544.setOnClickListener(null);
    view2131755544 = null;
    view2131755271.setOnClickListener(null);
    view2131755271 = null;

    // Cleared last, so the null check above sees the bindings as released only once everything
    // else is done.
    this.target = null;
  }
}
