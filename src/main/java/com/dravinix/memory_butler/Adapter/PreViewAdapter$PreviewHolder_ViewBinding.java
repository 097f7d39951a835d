/*
 * Connects PreviewHolder's cardView field to the card_view child of the holder's item view, and
 * unbind() clears both that field and the stored target.
 */
package com.dravinix.memory_butler.Adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.View.PreviewCardView;

public class PreViewAdapter$PreviewHolder_ViewBinding<T extends PreViewAdapter.PreviewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PreViewAdapter$PreviewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the view is absent or is not a PreviewCardView, so a layout without card_view
    // fails as soon as the holder is created.
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", PreviewCardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cardView = null;

    this.target = null;
  }
}
