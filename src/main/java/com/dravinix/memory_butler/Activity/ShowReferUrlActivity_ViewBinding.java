/*
 * Binds a ShowReferUrlActivity to its layout. The constructor assigns seven view fields by id and
 * type. The cancel, close and confirm views also get listeners that pass the clicked view to the
 * activity's single onClick, which switches on its id. unbind nulls every field, removes the three
 * listeners and clears the target, so a second call throws.
 */
package com.dravinix.memory_butler.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravinix.memory_butler.R;

public class ShowReferUrlActivity_ViewBinding<T extends ShowReferUrlActivity> implements Unbinder {
  protected T target;

  /**
   * These three fields keep the clickable views so their listeners can be removed in unbind even
   * after the activity's own fields are null.
   */
  private View view2131755728;

  private View view2131755729;

  private View view2131755730;

  @UiThread
  public ShowReferUrlActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Views without a click handler are found and cast in a single call; a missing id or wrong
    // type raises an error naming the field.
    target.showReferWvDetail = Utils.findRequiredViewAsType(source, R.id.show_refer_wv_detail, "field 'showReferWvDetail'", WebView.class);
    target.showReferPbProgress = Utils.findRequiredViewAsType(source, R.id.show_refer_pb_progress, "field 'showReferPbProgress'", ProgressBar.class);
    target.popupShowReferFlLoadError = Utils.findRequiredViewAsType(source, R.id.popup_show_refer_fl_load_error, "field 'popupShowReferFlLoadError'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.show_refer_title_tv_cancel, "field 'showReferTitleTvCancel' and method 'onClick'");
    target.showReferTitleTvCancel = Utils.castView(view, R.id.show_refer_title_tv_cancel, "field 'showReferTitleTvCancel'", TextView.class);
    view2131755728 = view;
    // All three listeners forward the clicked view itself, which is what lets onClick tell them
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.show_refer_tv_close, "field 'showReferTvClose' and method 'onClick'");
    target.showReferTvClose = Utils.castView(view, R.id.show_refer_tv_close, "field 'showReferTvClose'", TextView.class);
    view2131755729 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.show_refer_title_tv_confirm, "field 'showReferTitleTvConfirm' and method 'onClick'");
    target.showReferTitleTvConfirm = Utils.castView(view, R.id.show_refer_title_tv_confirm, "field 'showReferTitleTvConfirm'", TextView.class);
    view2131755730 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.showReferTvTitleName = Utils.findRequiredViewAsType(source, R.id.show_refer_tv_title_name, "field 'showReferTvTitleName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, since target is set in the constructor and cleared
    // only at the end of unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.showReferWvDetail = null;
    target.showReferPbProgress = null;
    target.popupShowReferFlLoadError = null;
    target.showReferTitleTvCancel = null;
    target.showReferTvClose = null;
    target.showReferTitleTvConfirm = null;
    target.showReferTvTitleName = null;

    // Listeners are removed through the retained views rather than the target fields, because
    // those fields were nulled just above.
    view2131755728.setOnClickListener(null);
    view2131755728 = null;
    view2131755729.setOnClickListener(null);
    view2131755729 = null;
    view2131755730.setOnClickListener(null);
    view2131755730 = null;

    this.target = null;
  }
}
