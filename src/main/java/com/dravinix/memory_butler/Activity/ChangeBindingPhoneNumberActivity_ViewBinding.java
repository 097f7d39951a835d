/*
 * Connects ChangeBindingPhoneNumberActivity's views and clicks. The constructor resolves every
 * required view by id and casts it to its field type. The back icon, the next button and the
 * license text view also get debouncing listeners that call onViewClicked, and those three views
 * are kept so their listeners can be detached later. unbind nulls every bound field, removes the
 * three listeners, clears target, and throws if it has already run.
 */
package com.dravinix.memory_butler.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.View.EditText_Password;

public class ChangeBindingPhoneNumberActivity_ViewBinding<T extends ChangeBindingPhoneNumberActivity> implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses it to detect a repeated call.
   */
  protected T target;

  /**
   * The three clickable views, held only so unbind can remove their listeners.
   */
  private View view2131755273;

  private View view2131755645;

  private View view2131755271;

  @UiThread
  public ChangeBindingPhoneNumberActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from activity_phone_password, so the layout and
    // the annotated fields must match.
    view = Utils.findRequiredView(source, R.id.bind_phone_number_password_iv_back, "field 'bindPhoneNumberPasswordIvBack' and method 'onViewClicked'");
    target.bindPhoneNumberPasswordIvBack = Utils.castView(view, R.id.bind_phone_number_password_iv_back, "field 'bindPhoneNumberPasswordIvBack'", ImageView.class);
    view2131755273 = view;
    // The debouncing listener ignores a second click posted before the first has been handled, so
    // a double tap on next sends at most one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType both looks up and casts the view; a view of the wrong type fails here
    // rather than at first use.
    target.bindPhoneNumberPasswordTitle = Utils.findRequiredViewAsType(source, R.id.bind_phone_number_password_title, "field 'bindPhoneNumberPasswordTitle'", Toolbar.class);
    target.frToolbar = Utils.findRequiredViewAsType(source, R.id.fr_toolbar, "field 'frToolbar'", FrameLayout.class);
    target.bindPhoneNumberPasswordTv1 = Utils.findRequiredViewAsType(source, R.id.bind_phone_number_password_tv_1, "field 'bindPhoneNumberPasswordTv1'", TextView.class);
    target.bindPhoneNumberPasswordTv2 = Utils.findRequiredViewAsType(source, R.id.bind_phone_number_password_tv_2, "field 'bindPhoneNumberPasswordTv2'", TextView.class);
    target.passwordTv = Utils.findRequiredViewAsType(source, R.id.password_tv, "field 'passwordTv'", TextView.class);
    // Cast to the app's own EditText_Password class, so the layout must declare that class for
    // this id.
    target.phonePassword = Utils.findRequiredViewAsType(source, R.id.phone_password, "field 'phonePassword'", EditText_Password.class);
    target.editRl = Utils.findRequiredViewAsType(source, R.id.edit_rl, "field 'editRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.set_phone_password, "field 'setPhonePassword' and method 'onViewClicked'");
    target.setPhonePassword = Utils.castView(view, R.id.set_phone_password, "field 'setPhonePassword'", Button.class);
    view2131755645 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textUser = Utils.findRequiredViewAsType(source, R.id.text_user, "field 'textUser'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_button_user, "field 'textButtonUser' and method 'onViewClicked'");
    target.textButtonUser = Utils.castView(view, R.id.text_button_user, "field 'textButtonUser'", TextView.class);
    view2131755271 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mainRe = Utils.findRequiredViewAsType(source, R.id.main_re, "field 'mainRe'", RelativeLayout.class);
    target.errorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'errorText'", TextView.class);
    target.frameError = Utils.findRequiredViewAsType(source, R.id.frame_error, "field 'frameError'", FrameLayout.class);
    target.loginFlMask = Utils.findRequiredViewAsType(source, R.id.login_fl_mask, "field 'loginFlMask'", FrameLayout.class);
    target.activityVerificationCodeLogin = Utils.findRequiredViewAsType(source, R.id.activity_verification_code_login, "field 'activityVerificationCodeLogin'", RelativeLayout.class);
    // Bound as a plain View without a cast, matching the field's type; the activity only changes
    // its background.
    target.phonePasswordUnderline = Utils.findRequiredView(source, R.id.phone_password_underline, "field 'phonePasswordUnderline'");
    target.changeBindPLoginP = Utils.findRequiredViewAsType(source, R.id.change_bind_p_login_p, "field 'changeBindPLoginP'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bindPhoneNumberPasswordIvBack = null;
    target.bindPhoneNumberPasswordTitle = null;
    target.frToolbar = null;
    target.bindPhoneNumberPasswordTv1 = null;
    target.bindPhoneNumberPasswordTv2 = null;
    target.passwordTv = null;
    target.phonePassword = null;
    target.editRl = null;
    target.setPhonePassword = null;
    target.textUser = null;
    target.textButtonUser = null;
    target.mainRe = null;
    target.errorText = null;
    target.frameError = null;
    target.loginFlMask = null;
    target.activityVerificationCodeLogin = null;
    target.phonePasswordUnderline = null;
    target.changeBindPLoginP = null;

    // Removing the listeners drops the anonymous classes' references to target, so the views no
    // longer keep the activity reachable.
    view2131755273.setOnClickListener(null);
    view2131755273 = null;
    view2131755645.setOnClickListener(null);
    view2131755645 = null;
    view2131755271.setOnClickListener(null);
    view2131755271 = null;

    this.target = null;
  }
}
