/*
 * Looks up the card's two sides and its two image-mark frames by id in the source view and writes
 * them into the target's fields. unbind sets those same fields back to null.
 */
package com.dravinix.memory_butler.View;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravinix.memory_butler.R;

/**
 * ButterKnife binding for PreviewCardView: its two sides and the image marks, from the card's own
 * views (onFinishInflate binds the card to itself before the sides are built).
 */
public class PreviewCardView_ViewBinding<T extends PreviewCardView> implements Unbinder {
  protected T target;

  @UiThread
  public PreviewCardView_ViewBinding(T target) {
    // The single-argument form searches the target's own view tree.
    this(target, target);
  }

  @UiThread
  public PreviewCardView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of another class fails here instead of
    // leaving a null field.
    target.frontView = Utils.findRequiredViewAsType(source, R.id.front, "field 'frontView'", ViewGroup.class);
    target.backView = Utils.findRequiredViewAsType(source, R.id.back, "field 'backView'", ViewGroup.class);
    target.itemPreviewFlCheck = Utils.findRequiredViewAsType(source, R.id.item_preview_fl_check, "field 'itemPreviewFlCheck'", FrameLayout.class);
    target.itemPreviewFlCheckSmall = Utils.findRequiredViewAsType(source, R.id.item_preview_fl_check_small, "field 'itemPreviewFlCheckSmall'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.frontView = null;
    target.backView = null;
    target.itemPreviewFlCheck = null;
    target.itemPreviewFlCheckSmall = null;

    this.target = null;
  }
}
