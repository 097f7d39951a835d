/*
 * Connects a ShowImageActivity to its layout. The image view is looked up, cast, and given a click
 * listener that calls the activity's onClick. The root layout and progress bar are looked up and
 * assigned. unbind clears those fields and the listener, and throws if it is called a second time.
 */
package com.dravinix.memory_butler.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravinix.memory_butler.R;

public class ShowImageActivity_ViewBinding<T extends ShowImageActivity> implements Unbinder {
  protected T target;

  /**
   * Retains the image view so its listener can still be removed in unbind after the target's field
   * has been nulled.
   */
  private View view2131755725;

  @UiThread
  public ShowImageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The message string names the field and the method, so a missing id produces an error that
    // says which binding failed.
    view = Utils.findRequiredView(source, R.id.show_image_iv_image, "field 'showImageIvImage' and method 'onClick'");
    target.showImageIvImage = Utils.castView(view, R.id.show_image_iv_image, "field 'showImageIvImage'", ImageView.class);
    view2131755725 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.activityShowImage = Utils.findRequiredViewAsType(source, R.id.activity_show_image, "field 'activityShowImage'", RelativeLayout.class);
    target.showImageProgress = Utils.findRequiredViewAsType(source, R.id.show_image_progress, "field 'showImageProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.showImageIvImage = null;
    target.activityShowImage = null;
    target.showImageProgress = null;

    view2131755725.setOnClickListener(null);
    view2131755725 = null;

    this.target = null;
  }
}
