/*
 * Binds views from a NetMoreResult layout into the target's fields and routes clicks on three of
 * them to the target's onViewClicked handler. The constructor looks up each required view by
 * resource id under source, casts it to the field's type and assigns it. The three clickable views
 * are also kept in private fields so that unbind can remove their listeners. unbind may run only
 * once, and afterwards every bound field on the target is null.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravinix.memory_butler.R;

public class NetMoreResult_ViewBinding<T extends NetMoreResult> implements Unbinder {
  /**
   * Object whose fields are filled in; unbind sets it to null, which is how a second unbind call
   * is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener from imageView3 after the target's own field
   * has been cleared.
   */
  private View view2131755699;

  /**
   * Same role as the field above, for toolbarTvTitleName.
   */
  private View view2131755195;

  /**
   * Same role as the field above, for searchToolbar.
   */
  private View view2131755671;

  @UiThread
  public NetMoreResult_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent under source; the description names both the
    // field and the handler so the error says which binding broke.
    view = Utils.findRequiredView(source, R.id.imageView3, "field 'imageView3' and method 'onViewClicked'");
    target.imageView3 = Utils.castView(view, R.id.imageView3, "field 'imageView3'", ImageView.class);
    view2131755699 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding the clicked view
    // to the shared handler, which tells the views apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are looked up and cast in one call, and no extra reference to
    // them is kept.
    target.TextIcon = Utils.findRequiredViewAsType(source, R.id.TextIcon, "field 'TextIcon'", ImageView.class);
    target.TextSearch = Utils.findRequiredViewAsType(source, R.id.TextSearch, "field 'TextSearch'", EditText.class);
    target.SearchEditAndText = Utils.findRequiredViewAsType(source, R.id.SearchEditAndText, "field 'SearchEditAndText'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.toolbar_tv_title_name, "field 'toolbarTvTitleName' and method 'onViewClicked'");
    target.toolbarTvTitleName = Utils.castView(view, R.id.toolbar_tv_title_name, "field 'toolbarTvTitleName'", TextView.class);
    view2131755195 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_toolbar, "field 'searchToolbar' and method 'onViewClicked'");
    target.searchToolbar = Utils.castView(view, R.id.search_toolbar, "field 'searchToolbar'", Toolbar.class);
    view2131755671 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'textView1'", TextView.class);
    // The field name textView2 and the resource id textView_2 differ in spelling; the binding goes
    // by the id.
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView_2, "field 'textView2'", TextView.class);
    target.searchCardMore = Utils.findRequiredViewAsType(source, R.id.search_card_more, "field 'searchCardMore'", ImageView.class);
    target.downloadCardMore = Utils.findRequiredViewAsType(source, R.id.download_card_more, "field 'downloadCardMore'", TextView.class);
    target.feedbackRl = Utils.findRequiredViewAsType(source, R.id.feedback_rl, "field 'feedbackRl'", RelativeLayout.class);
    target.frameNetNoResult = Utils.findRequiredViewAsType(source, R.id.frame_net_no_result, "field 'frameNetNoResult'", FrameLayout.class);
    target.fragmentBlogDetail = Utils.findRequiredViewAsType(source, R.id.fragment_blog_detail, "field 'fragmentBlogDetail'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is nulled at the end, a second call fails here rather than touching views
    // that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageView3 = null;
    target.TextIcon = null;
    target.TextSearch = null;
    target.SearchEditAndText = null;
    target.toolbarTvTitleName = null;
    target.searchToolbar = null;
    target.textView1 = null;
    target.textView2 = null;
    target.searchCardMore = null;
    target.downloadCardMore = null;
    target.feedbackRl = null;
    target.frameNetNoResult = null;
    target.fragmentBlogDetail = null;

    // Listeners are detached through the retained references because the target's matching fields
    // were nulled just above.
    view2131755699.setOnClickListener(null);
    view2131755699 = null;
    view2131755195.setOnClickListener(null);
    view2131755195 = null;
    view2131755671.setOnClickListener(null);
    view2131755671 = null;

    this.target = null;
  }
}
