/*
 * Connects MoreResultActivity's fields to the views of its layout, wires three click handlers, and
 * clears them again in unbind. Most fields are found and type-checked by id, and the two result
 * lists are bound as SwipeMenuRecyclerView. Two clickable views forward the clicked View to
 * target.OnClick. SearchEditAndText calls target.onViewClicked with no argument, so that handler
 * is not told which view fired. unbind follows the same once-only pattern: clear the fields,
 * detach the stored views' listeners, then drop target.
 */
package com.dravinix.memory_butler.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravinix.memory_butler.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class MoreResultActivity_ViewBinding<T extends MoreResultActivity> implements Unbinder {
  protected T target;

  /**
   * Stored so unbind can detach the listener from the toolbar_tv_back_pick view.
   */
  private View view2131755701;

  /**
   * Same for the toolbar_tv_title_back view.
   */
  private View view2131755700;

  /**
   * Same for the SearchEditAndText view.
   */
  private View view2131755672;

  @UiThread
  public MoreResultActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.toolbarTvLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_left, "field 'toolbarTvLeft'", TextView.class);
    target.toolbarTvLeftText = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_left_text, "field 'toolbarTvLeftText'", TextView.class);
    target.toolbarTvTitleRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_title_right_text, "field 'toolbarTvTitleRightText'", TextView.class);
    target.toolbarTvTitleRight = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_title_right, "field 'toolbarTvTitleRight'", TextView.class);
    // The view is kept in a local because it is needed both for the type-checked cast and for
    // attaching the listener.
    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_tv_back_pick, "field 'toolbarTvToPick' and method 'OnClick'");
    target.toolbarTvToPick = Utils.castView(view, R.id.toolbar_tv_back_pick, "field 'toolbarTvToPick'", TextView.class);
    view2131755701 = view;
    // Debounced like the other two listeners: a repeat click before the main thread re-enables
    // clicking is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Shares the OnClick handler with toolbar_tv_back_pick; the clicked view, p0, is the only
    // thing that tells the two apart.
    view = Utils.findRequiredView(source, R.id.toolbar_tv_title_back, "field 'toolbarTvTitleBack' and method 'OnClick'");
    target.toolbarTvTitleBack = Utils.castView(view, R.id.toolbar_tv_title_back, "field 'toolbarTvTitleBack'", ImageView.class);
    view2131755700 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.searchToolbar = Utils.findRequiredViewAsType(source, R.id.search_toolbar, "field 'searchToolbar'", Toolbar.class);
    target.searchMorePackageSwipe = Utils.findRequiredViewAsType(source, R.id.search_more_package_swipe, "field 'searchMorePackageSwipe'", SwipeMenuRecyclerView.class);
    target.searchMoreCardSwipe = Utils.findRequiredViewAsType(source, R.id.search_more_card_swipe, "field 'searchMoreCardSwipe'", SwipeMenuRecyclerView.class);
    target.fragmentBlogDetail = Utils.findRequiredViewAsType(source, R.id.fragment_blog_detail, "field 'fragmentBlogDetail'", LinearLayout.class);
    target.TextIcon = Utils.findRequiredViewAsType(source, R.id.TextIcon, "field 'TextIcon'", ImageView.class);
    target.TextSearch = Utils.findRequiredViewAsType(source, R.id.TextSearch, "field 'TextSearch'", EditText.class);
    // This binding passes no view, so onViewClicked must take no parameters; changing either
    // signature means changing this call.
    view = Utils.findRequiredView(source, R.id.SearchEditAndText, "field 'SearchEditAndText' and method 'onViewClicked'");
    target.SearchEditAndText = Utils.castView(view, R.id.SearchEditAndText, "field 'SearchEditAndText'", LinearLayout.class);
    view2131755672 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
    target.textView3 = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'textView3'", TextView.class);
    target.frameSqlNoResult = Utils.findRequiredViewAsType(source, R.id.frame_sql_no_result, "field 'frameSqlNoResult'", FrameLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second call, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTvLeft = null;
    target.toolbarTvLeftText = null;
    target.toolbarTvTitleRightText = null;
    target.toolbarTvTitleRight = null;
    target.toolbarTvToPick = null;
    target.toolbar = null;
    target.toolbarTvTitleBack = null;
    target.searchToolbar = null;
    target.searchMorePackageSwipe = null;
    target.searchMoreCardSwipe = null;
    target.fragmentBlogDetail = null;
    target.TextIcon = null;
    target.TextSearch = null;
    target.SearchEditAndText = null;
    target.textView2 = null;
    target.textView3 = null;
    target.frameSqlNoResult = null;

    // Listeners are detached through the stored references before those references are nulled.
    view2131755701.setOnClickListener(null);
    view2131755701 = null;
    view2131755700.setOnClickListener(null);
    view2131755700 = null;
    view2131755672.setOnClickListener(null);
    view2131755672 = null;

    this.target = null;
  }
}
