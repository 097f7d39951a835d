/*
 * Finds five views of a PackageLearnActivity by ID and stores them in its fields. unbind() nulls
 * them again and forgets the activity, throwing IllegalStateException on a second call.
 */
package com.dravinix.memory_butler.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravinix.memory_butler.R;

public class PackageLearnActivity_ViewBinding<T extends PackageLearnActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PackageLearnActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", ViewGroup.class);
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", ViewGroup.class);
    // The toolbar ID is bound as a plain ViewGroup, so the field gets no toolbar-specific type
    // check.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ViewGroup.class);
    // backBtn and moreBtn are fetched without a class, so any view type under these IDs is
    // accepted, and no click listener is attached here.
    target.backBtn = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.moreBtn = Utils.findRequiredView(source, R.id.more_btn, "field 'moreBtn'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rootView = null;
    target.contentContainer = null;
    target.toolbar = null;
    target.backBtn = null;
    target.moreBtn = null;

    this.target = null;
  }
}
