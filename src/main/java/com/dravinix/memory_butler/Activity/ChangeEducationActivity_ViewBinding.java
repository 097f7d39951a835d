/*
 * Wires the views of ChangeEducationActivity's layout into its fields and routes their clicks to
 * its onClick. The constructor looks up each view by id under the given root, casts it to TextView
 * and stores it on the activity. For the thirteen clickable views it also keeps a private
 * reference and installs a listener that calls target.onClick with the clicked view. unbind
 * reverses this: it nulls the activity's fields, removes every listener, drops the private
 * references and clears target. Because of that, unbind can run only once after the constructor.
 */
package com.dravinix.memory_butler.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravinix.memory_butler.R;

/**
 * Generic over T, so the same binder serves ChangeEducationActivity or any subclass of it. The
 * activity's bound fields must stay non-private, since they are assigned directly here.
 */
public class ChangeEducationActivity_ViewBinding<T extends ChangeEducationActivity> implements Unbinder {
  /**
   * Set to null by unbind; the null check there relies on this to reject a second call.
   */
  protected T target;

  /**
   * Each private View field here holds one clickable view and exists only so unbind can clear its
   * listener.
   */
  private View view2131755549;

  private View view2131755284;

  private View view2131755285;

  private View view2131755286;

  private View view2131755287;

  private View view2131755288;

  private View view2131755289;

  private View view2131755290;

  private View view2131755291;

  private View view2131755292;

  private View view2131755293;

  private View view2131755294;

  private View view2131755295;

  /**
   * Must run on the main thread, because it touches views and sets listeners. When bound through
   * ButterKnife.bind(activity), source is the window's decor view, which holds the whole layout.
   */
  @UiThread
  public ChangeEducationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, using this description, if the id is not
    // found under source. A layout missing any of these ids therefore fails here at bind time, not
    // at first use.
    view = Utils.findRequiredView(source, R.id.toolbar_tv_left, "field 'toolbarTvLeft' and method 'onClick'");
    // castView checks the view's type and fails with the field name if it is not a TextView.
    target.toolbarTvLeft = Utils.castView(view, R.id.toolbar_tv_left, "field 'toolbarTvLeft'", TextView.class);
    // Kept apart from target.toolbarTvLeft so unbind can still remove the listener after that
    // field has been nulled.
    view2131755549 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the first
    // one. A quick double tap on a row therefore reaches onClick, and so saveEducation and finish,
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, so onClick can switch on its id.
        target.onClick(p0);
      }
    });
    // These two views get no listener because they are not in the @OnClick list, so lookup and
    // type check happen in one call.
    target.toolbarTvTitleRight = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_title_right, "field 'toolbarTvTitleRight'", TextView.class);
    target.toolbarTvTitleName = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_title_name, "field 'toolbarTvTitleName'", TextView.class);
    // The same sequence of lookup, cast, store and listener used for the toolbar item, repeated
    // for each of the twelve rows from education_tv1 to education_tv12.
    view = Utils.findRequiredView(source, R.id.education_tv1, "field 'educationTv1' and method 'onClick'");
    target.educationTv1 = Utils.castView(view, R.id.education_tv1, "field 'educationTv1'", TextView.class);
    view2131755284 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.education_tv2, "field 'educationTv2' and method 'onClick'");
    target.educationTv2 = Utils.castView(view, R.id.education_tv2, "field 'educationTv2'", TextView.class);
    view2131755285 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.education_tv3, "field 'educationTv3' and method 'onClick'");
    target.educationTv3 = Utils.castView(view, R.id.education_tv3, "field 'educationTv3'", TextView.class);
    view2131755286 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.education_tv4, "field 'educationTv4' and method 'onClick'");
    target.educationTv4 = Utils.castView(view, R.id.education_tv4, "field 'educationTv4'", TextView.class);
    view2131755287 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.education_tv5, "field 'educationTv5' and method 'onClick'");
    target.educationTv5 = Utils.castView(view, R.id.education_tv5, "field 'educationTv5'", TextView.class);
    view2131755288 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.education_tv6, "field 'educationTv6' and method 'onClick'");
    target.educationTv6 = Utils.castView(view, R.id.education_tv6, "field 'educationTv6'", TextView.class);
    view2131755289 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.education_tv7, "field 'educationTv7' and method 'onClick'");
    target.educationTv7 = Utils.castView(view, R.id.education_tv7, "field 'educationTv7'", TextView.class);
    view2131755290 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.education_tv8, "field 'educationTv8' and method 'onClick'");
    target.educationTv8 = Utils.castView(view, R.id.education_tv8, "field 'educationTv8'", TextView.class);
    view2131755291 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.education_tv9, "field 'educationTv9' and method 'onClick'");
    target.educationTv9 = Utils.castView(view, R.id.education_tv9, "field 'educationTv9'", TextView.class);
    view2131755292 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.education_tv10, "field 'educationTv10' and method 'onClick'");
    target.educationTv10 = Utils.castView(view, R.id.education_tv10, "field 'educationTv10'", TextView.class);
    view2131755293 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.education_tv11, "field 'educationTv11' and method 'onClick'");
    target.educationTv11 = Utils.castView(view, R.id.education_tv11, "field 'educationTv11'", TextView.class);
    view2131755294 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.education_tv12, "field 'educationTv12' and method 'onClick'");
    target.educationTv12 = Utils.castView(view, R.id.education_tv12, "field 'educationTv12'", TextView.class);
    view2131755295 = view;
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
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After these assignments the activity holds no view references; any later use of these fields
    // in the activity sees null.
    target.toolbarTvLeft = null;
    target.toolbarTvTitleRight = null;
    target.toolbarTvTitleName = null;
    target.educationTv1 = null;
    target.educationTv2 = null;
    target.educationTv3 = null;
    target.educationTv4 = null;
    target.educationTv5 = null;
    target.educationTv6 = null;
    target.educationTv7 = null;
    target.educationTv8 = null;
    target.educationTv9 = null;
    target.educationTv10 = null;
    target.educationTv11 = null;
    target.educationTv12 = null;

    // Listeners are cleared through the private references because the target fields were nulled
    // above. Removing them stops the anonymous listeners, which capture target, from keeping the
    // activity reachable through the views.
    view2131755549.setOnClickListener(null);
    view2131755549 = null;
    view2131755284.setOnClickListener(null);
    view2131755284 = null;
    view2131755285.setOnClickListener(null);
    view2131755285 = null;
    view2131755286.setOnClickListener(null);
    view2131755286 = null;
    view2131755287.setOnClickListener(null);
    view2131755287 = null;
    view2131755288.setOnClickListener(null);
    view2131755288 = null;
    view2131755289.setOnClickListener(null);
    view2131755289 = null;
    view2131755290.setOnClickListener(null);
    view2131755290 = null;
    view2131755291.setOnClickListener(null);
    view2131755291 = null;
    view2131755292.setOnClickListener(null);
    view2131755292 = null;
    view2131755293.setOnClickListener(null);
    view2131755293 = null;
    view2131755294.setOnClickListener(null);
    view2131755294 = null;
    view2131755295.setOnClickListener(null);
    view2131755295 = null;

    // Cleared last, so the guard above trips on any later call.
    this.target = null;
  }
}
