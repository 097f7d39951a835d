/*
 * Wires a ShowHtmlAllActivity to its layout. The constructor looks up the four views by id, casts
 * them to their field types, and routes clicks on the left toolbar view to the activity's onClick.
 * unbind reverses this by nulling the fields and detaching the listener, and it can run only once
 * per binding.
 */
package com.dravinix.memory_butler.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravinix.memory_butler.R;

public class ShowHtmlAllActivity_ViewBinding<T extends ShowHtmlAllActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the clickable view so unbind can still remove its listener after the target's field has
   * been cleared.
   */
  private View view2131755549;

  @UiThread
  public ShowHtmlAllActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_tv_left, "field 'toolbarTvLeft' and method 'onClick'");
    target.toolbarTvLeft = Utils.castView(view, R.id.toolbar_tv_left, "field 'toolbarTvLeft'", TextView.class);
    view2131755549 = view;
    // The debouncing listener ignores a click that arrives right after another, so a double tap
    // does not call finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.toolbarTvTitleRight = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_title_right, "field 'toolbarTvTitleRight'", TextView.class);
    target.toolbarTvTitleName = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_title_name, "field 'toolbarTvTitleName'", TextView.class);
    target.showHtmlAllWvAll = Utils.findRequiredViewAsType(source, R.id.show_html_all_wv_all, "field 'showHtmlAllWvAll'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTvLeft = null;
    target.toolbarTvTitleRight = null;
    target.toolbarTvTitleName = null;
    target.showHtmlAllWvAll = null;

    view2131755549.setOnClickListener(null);
    view2131755549 = null;

    this.target = null;
  }
}
