/*
 * Binds the nickname screen's views into ChangeNameActivity's fields and sends taps on the back
 * and confirm toolbar items to its onClick. Only those two views get listeners, so only they are
 * kept in private fields for unbind. The other six views are looked up, type-checked and assigned
 * once. A missing or wrongly typed view makes the constructor throw at bind time, and unbind can
 * run only once, since it clears target.
 */
package com.dravinix.memory_butler.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.View.EditText_Clear;

public class ChangeNameActivity_ViewBinding<T extends ChangeNameActivity> implements Unbinder {
  protected T target;

  /**
   * The back item, kept so its listener can be removed after the activity's field is nulled.
   */
  private View view2131755549;

  /**
   * The confirm item, the only path on this screen that saves a nickname.
   */
  private View view2131755551;

  @UiThread
  public ChangeNameActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_tv_left, "field 'toolbarTvLeft' and method 'onClick'");
    target.toolbarTvLeft = Utils.castView(view, R.id.toolbar_tv_left, "field 'toolbarTvLeft'", TextView.class);
    view2131755549 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbarTvLeftText = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_left_text, "field 'toolbarTvLeftText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_tv_title_right_text, "field 'toolbarTvTitleRightText' and method 'onClick'");
    target.toolbarTvTitleRightText = Utils.castView(view, R.id.toolbar_tv_title_right_text, "field 'toolbarTvTitleRightText'", TextView.class);
    view2131755551 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbarTvTitleRight = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_title_right, "field 'toolbarTvTitleRight'", TextView.class);
    target.toolbarTvTitleName = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_title_name, "field 'toolbarTvTitleName'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Typed as EditText_Clear, so the view with id change_name_et in the layout must be that class
    // or a subclass, or the type check throws.
    target.changeNameEt = Utils.findRequiredViewAsType(source, R.id.change_name_et, "field 'changeNameEt'", EditText_Clear.class);
    target.activityChangeName = Utils.findRequiredViewAsType(source, R.id.activity_change_name, "field 'activityChangeName'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second call to unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTvLeft = null;
    target.toolbarTvLeftText = null;
    target.toolbarTvTitleRightText = null;
    target.toolbarTvTitleRight = null;
    target.toolbarTvTitleName = null;
    target.toolbar = null;
    target.changeNameEt = null;
    target.activityChangeName = null;

    // Detaching the listeners drops their references to target, so the views no longer keep the
    // activity reachable.
    view2131755549.setOnClickListener(null);
    view2131755549 = null;
    view2131755551.setOnClickListener(null);
    view2131755551 = null;

    this.target = null;
  }
}
