/*
 * Binds the holder's cardView field to the PreviewCardView with id card_view found in the source
 * view, and sets it back to null on unbind. Utils throws if that view is missing or has another
 * type, and a second unbind throws IllegalStateException.
 */
package com.dravinix.memory_butler.Adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.View.PreviewCardView;

public class CardViewPagerAdapter$CardViewHolder_ViewBinding<T extends CardViewPagerAdapter.CardViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CardViewPagerAdapter$CardViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", PreviewCardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cardView = null;

    this.target = null;
  }
}
