/*
 * Binds the toolbar views and the swipe-menu list of a root view into a DraftActivity, and sends
 * clicks on the left toolbar text to the activity's no-argument onClick. The constructor does all
 * the binding in one pass. unbind reverses it and can run only once, because it clears target and
 * throws when target is already null.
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
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class DraftActivity_ViewBinding<T extends DraftActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener; the other three views have no listener and
   * need no such handle.
   */
  private View toolbarTvLeftView;

  @UiThread
  public DraftActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_tv_left, "field 'toolbarTvLeft' and method 'onClick'");
    target.toolbarTvLeft = Utils.castView(view, R.id.toolbar_tv_left, "field 'toolbarTvLeft'", TextView.class);
    toolbarTvLeftView = view;
    // The anonymous listener holds target, so the view keeps the activity reachable until unbind
    // detaches it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.toolbarTvTitleRight = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_title_right, "field 'toolbarTvTitleRight'", TextView.class);
    target.toolbarTvTitleName = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_title_name, "field 'toolbarTvTitleName'", TextView.class);
    target.draftSwipeRecycler = Utils.findRequiredViewAsType(source, R.id.draft_swipe_recycler, "field 'draftSwipeRecycler'", SwipeMenuRecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws here rather than touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTvLeft = null;
    target.toolbarTvTitleRight = null;
    target.toolbarTvTitleName = null;
    target.draftSwipeRecycler = null;

    toolbarTvLeftView.setOnClickListener(null);
    toolbarTvLeftView = null;

    this.target = null;
  }
}
