/*
 * Connects LoginActivity's form fields, its mask and its clickable texts to the layout, and
 * installs debounced click listeners that call back into the activity. Six views get listeners:
 * forget, login, the three social sign-ins and the verification code link. Each of these is also
 * kept in a private field so unbind can detach its listener. unbind clears every field on the
 * activity, removes the listeners and then refuses any second call.
 */
package com.dravinix.memory_butler.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravinix.memory_butler.R;

/**
 * Binds the login form; the login button goes to onClick(), the links and the three social
 * sign-ins to onClick(View).
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * Null after unbind; checked there to detect a repeat call.
   */
  protected T target;

  private View view2131757127;

  private View view2131757124;

  private View view2131757131;

  private View view2131757128;

  private View view2131757130;

  private View view2131757129;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type throws here with the quoted description, at bind time.
    target.loginEtName = Utils.findRequiredViewAsType(source, R.id.login_et_name, "field 'loginEtName'", EditText.class);
    target.loginEtPassword = Utils.findRequiredViewAsType(source, R.id.login_et_password, "field 'loginEtPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_tv_forget, "field 'loginTvForget' and method 'onClick'");
    target.loginTvForget = Utils.castView(view, R.id.login_tv_forget, "field 'loginTvForget'", TextView.class);
    view2131757127 = view;
    // Forwards the clicked view so onClick(View) can tell forget, the social sign-ins and the code
    // link apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_bt_login, "field 'loginBtLogin' and method 'onClick'");
    target.loginBtLogin = Utils.castView(view, R.id.login_bt_login, "field 'loginBtLogin'", Button.class);
    view2131757124 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The login button alone calls the no-argument onClick, so LoginActivity must keep both
        // overloads; changing either signature breaks this class.
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_tv_wx, "field 'loginTvWx' and method 'onClick'");
    target.loginTvWx = Utils.castView(view, R.id.login_tv_wx, "field 'loginTvWx'", TextView.class);
    view2131757131 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_tv_qq, "field 'loginTvQq' and method 'onClick'");
    target.loginTvQq = Utils.castView(view, R.id.login_tv_qq, "field 'loginTvQq'", TextView.class);
    view2131757128 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_tv_wb, "field 'loginTvWb' and method 'onClick'");
    target.loginTvWb = Utils.castView(view, R.id.login_tv_wb, "field 'loginTvWb'", TextView.class);
    view2131757130 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The mask gets no listener, so clicks on it are not routed through this binding.
    target.loginFlMask = Utils.findRequiredViewAsType(source, R.id.login_fl_mask, "field 'loginFlMask'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.login_tv_verification_code, "field 'loginTvVerificationCode' and method 'onClick'");
    target.loginTvVerificationCode = Utils.castView(view, R.id.login_tv_verification_code, "field 'loginTvVerificationCode'", TextView.class);
    view2131757129 = view;
    // The verification code link goes to the same onClick(View) as the other texts.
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
    // Guards against a second unbind, which would otherwise dereference the view fields cleared
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loginEtName = null;
    target.loginEtPassword = null;
    target.loginTvForget = null;
    target.loginBtLogin = null;
    target.loginTvWx = null;
    target.loginTvQq = null;
    target.loginTvWb = null;
    target.loginFlMask = null;
    target.loginTvVerificationCode = null;

    // Each listener captures target; removing it keeps a view that outlives the activity from
    // holding it.
    view2131757127.setOnClickListener(null);
    view2131757127 = null;
    view2131757124.setOnClickListener(null);
    view2131757124 = null;
    view2131757131.setOnClickListener(null);
    view2131757131 = null;
    view2131757128.setOnClickListener(null);
    view2131757128 = null;
    view2131757130.setOnClickListener(null);
    view2131757130 = null;
    view2131757129.setOnClickListener(null);
    view2131757129 = null;

    // Cleared last; the check above relies on it.
    this.target = null;
  }
}
