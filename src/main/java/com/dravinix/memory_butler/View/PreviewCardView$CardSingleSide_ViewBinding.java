/*
 * Binds the views of one card side to the fields of a `PreviewCardView.CardSingleSide` and clears
 * them again. The constructor looks up each view by id under the given source view and stores it
 * in the matching target field. `unbind` sets every one of those fields to null and then drops the
 * target, so calling it a second time throws.
 */
package com.dravinix.memory_butler.View;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.dravinix.memory_butler.R;

public class PreviewCardView$CardSingleSide_ViewBinding<T extends PreviewCardView.CardSingleSide> implements Unbinder {
  protected T target;

  @UiThread
  public PreviewCardView$CardSingleSide_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name is what ButterKnife puts in its error if the id is not found under
    // source, because each of these lookups is required.
    target.packageNameTv = Utils.findRequiredViewAsType(source, R.id.package_name, "field 'packageNameTv'", TextView.class);
    target.periodCircleProgress = Utils.findRequiredViewAsType(source, R.id.period_circle_progress, "field 'periodCircleProgress'", PeriodCircle.class);
    target.learnBtn = Utils.findRequiredViewAsType(source, R.id.learn_btn, "field 'learnBtn'", ImageView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", NoClickWebView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", PlayerView.class);
    target.videoPreviewIv = Utils.findRequiredViewAsType(source, R.id.video_preview_iv, "field 'videoPreviewIv'", ImageView.class);
    target.videoLoading = Utils.findRequiredViewAsType(source, R.id.video_loading, "field 'videoLoading'", ProgressBar.class);
    target.audioBtn = Utils.findRequiredViewAsType(source, R.id.audio_btn, "field 'audioBtn'", ImageView.class);
    // These three targets are declared as plain `View`, so the untyped lookup is used and no class
    // is passed for a cast.
    target.detailBtn = Utils.findRequiredView(source, R.id.detail_btn, "field 'detailBtn'");
    target.referBtn = Utils.findRequiredView(source, R.id.refer_btn, "field 'referBtn'");
    target.fullTextBtn = Utils.findRequiredView(source, R.id.full_text_btn, "field 'fullTextBtn'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means `unbind` has already run, so a repeated call fails loudly instead of
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.packageNameTv = null;
    target.periodCircleProgress = null;
    target.learnBtn = null;
    target.webView = null;
    target.videoView = null;
    target.videoPreviewIv = null;
    target.videoLoading = null;
    target.audioBtn = null;
    target.detailBtn = null;
    target.referBtn = null;
    target.fullTextBtn = null;

    // Dropping the target last lets the check above catch a second `unbind`.
    this.target = null;
  }
}
