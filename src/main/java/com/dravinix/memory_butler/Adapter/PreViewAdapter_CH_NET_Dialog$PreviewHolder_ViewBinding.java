/*
 * Connects each view field of a PreviewHolder to the view with the matching id inside the item
 * view, and clears those fields again when unbind is called. The constructor does every lookup
 * eagerly, so all the fields are set before the holder reads any of them. The unbind method is the
 * only other way the binding changes. After it runs, the binding keeps no target and the holder's
 * view fields are all null.
 */
package com.dravinix.memory_butler.Adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.View.NoClickWebView;
import com.dravinix.memory_butler.View.PeriodCircle;

/**
 * The type parameter lets the constructor assign straight into the holder's package-private fields
 * with no casts. Any PreviewHolder subtype can be bound the same way.
 */
public class PreViewAdapter_CH_NET_Dialog$PreviewHolder_ViewBinding<T extends PreViewAdapter_CH_NET_Dialog.PreviewHolder> implements Unbinder {
  /**
   * Points to the holder whose fields were filled. It stays non-null until unbind runs, and null
   * afterwards means the bindings are already cleared.
   */
  protected T target;

  /**
   * Runs on the UI thread with the inflated item view as source. findRequiredViewAsType fails when
   * an id is absent or its view has a different class, and the quoted field name goes into the
   * error message. The item layout therefore has to supply all 25 ids with the declared view
   * types, or constructing the holder throws.
   */
  @UiThread
  public PreViewAdapter_CH_NET_Dialog$PreviewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.itemPreviewTvPackageNameBack = Utils.findRequiredViewAsType(source, R.id.item_preview_tv_package_name_back, "field 'itemPreviewTvPackageNameBack'", TextView.class);
    target.itemPreviewIvLearnBack = Utils.findRequiredViewAsType(source, R.id.item_preview_iv_learn_back, "field 'itemPreviewIvLearnBack'", ImageView.class);
    // PeriodCircle is a custom view, so the type check also depends on the layout declaring that
    // exact class for this id.
    target.itemPreviewPeriodCircleProgressBack = Utils.findRequiredViewAsType(source, R.id.item_preview_period_circle_progress_back, "field 'itemPreviewPeriodCircleProgressBack'", PeriodCircle.class);
    target.itemPreviewRlBottomBack = Utils.findRequiredViewAsType(source, R.id.item_preview_rl_bottom_back, "field 'itemPreviewRlBottomBack'", RelativeLayout.class);
    target.itemPreviewIvAudioBack = Utils.findRequiredViewAsType(source, R.id.item_preview_iv_audio_back, "field 'itemPreviewIvAudioBack'", ImageView.class);
    target.itemPreviewRlTopBack = Utils.findRequiredViewAsType(source, R.id.item_preview_rl_top_back, "field 'itemPreviewRlTopBack'", RelativeLayout.class);
    target.cardPreviewHtmlTvAllBack = Utils.findRequiredViewAsType(source, R.id.card_preview_html_tv_all_back, "field 'cardPreviewHtmlTvAllBack'", TextView.class);
    target.cardPreviewHtmlIvDetailBack = Utils.findRequiredViewAsType(source, R.id.card_preview_html_iv_detail_back, "field 'cardPreviewHtmlIvDetailBack'", TextView.class);
    target.cardPreviewHtmlIvReferBack = Utils.findRequiredViewAsType(source, R.id.card_preview_html_iv_refer_back, "field 'cardPreviewHtmlIvReferBack'", TextView.class);
    target.cardPreviewHtmlRlBottomBack = Utils.findRequiredViewAsType(source, R.id.card_preview_html_rl_bottom_back, "field 'cardPreviewHtmlRlBottomBack'", RelativeLayout.class);
    // The back web view has to be a NoClickWebView, because the holder later calls
    // setOnDrawListener on it.
    target.cardPreviewHtmlWvBack = Utils.findRequiredViewAsType(source, R.id.card_preview_html_wv_back, "field 'cardPreviewHtmlWvBack'", NoClickWebView.class);
    target.itemPreviewLlFirstBack = Utils.findRequiredViewAsType(source, R.id.item_preview_ll_first_back, "field 'itemPreviewLlFirstBack'", RelativeLayout.class);
    target.itemPreviewFlBack = Utils.findRequiredViewAsType(source, R.id.item_preview_fl_back, "field 'itemPreviewFlBack'", RelativeLayout.class);
    target.itemPreviewTvPackageName = Utils.findRequiredViewAsType(source, R.id.item_preview_tv_package_name, "field 'itemPreviewTvPackageName'", TextView.class);
    target.itemPreviewIvLearn = Utils.findRequiredViewAsType(source, R.id.item_preview_iv_learn, "field 'itemPreviewIvLearn'", ImageView.class);
    target.itemPreviewPeriodCircleProgress = Utils.findRequiredViewAsType(source, R.id.item_preview_period_circle_progress, "field 'itemPreviewPeriodCircleProgress'", PeriodCircle.class);
    target.itemPreviewRlBottom = Utils.findRequiredViewAsType(source, R.id.item_preview_rl_bottom, "field 'itemPreviewRlBottom'", RelativeLayout.class);
    target.itemPreviewIvAudio = Utils.findRequiredViewAsType(source, R.id.item_preview_iv_audio, "field 'itemPreviewIvAudio'", ImageView.class);
    target.itemPreviewRlTop = Utils.findRequiredViewAsType(source, R.id.item_preview_rl_top, "field 'itemPreviewRlTop'", RelativeLayout.class);
    target.cardPreviewHtmlTvAll = Utils.findRequiredViewAsType(source, R.id.card_preview_html_tv_all, "field 'cardPreviewHtmlTvAll'", TextView.class);
    target.cardPreviewHtmlWv = Utils.findRequiredViewAsType(source, R.id.card_preview_html_wv, "field 'cardPreviewHtmlWv'", NoClickWebView.class);
    target.itemPreviewFlFront = Utils.findRequiredViewAsType(source, R.id.item_preview_fl_front, "field 'itemPreviewFlFront'", RelativeLayout.class);
    target.itemPreviewFlCheck = Utils.findRequiredViewAsType(source, R.id.item_preview_fl_check, "field 'itemPreviewFlCheck'", FrameLayout.class);
    target.itemPreviewFlCheckSmall = Utils.findRequiredViewAsType(source, R.id.item_preview_fl_check_small, "field 'itemPreviewFlCheckSmall'", FrameLayout.class);
    target.itemPreviewRlMain = Utils.findRequiredViewAsType(source, R.id.item_preview_rl_main, "field 'itemPreviewRlMain'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied into a local variable before the field is nulled, so the clearing below
    // still reaches the holder.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field first means any later call fails at the null check, even if something
    // goes wrong while the view fields are being reset.
    this.target = null;

    // Each view field of the holder is set back to null so the holder no longer keeps references
    // to the item's views.
    target.itemPreviewTvPackageNameBack = null;
    target.itemPreviewIvLearnBack = null;
    target.itemPreviewPeriodCircleProgressBack = null;
    target.itemPreviewRlBottomBack = null;
    target.itemPreviewIvAudioBack = null;
    target.itemPreviewRlTopBack = null;
    target.cardPreviewHtmlTvAllBack = null;
    target.cardPreviewHtmlIvDetailBack = null;
    target.cardPreviewHtmlIvReferBack = null;
    target.cardPreviewHtmlRlBottomBack = null;
    target.cardPreviewHtmlWvBack = null;
    target.itemPreviewLlFirstBack = null;
    target.itemPreviewFlBack = null;
    target.itemPreviewTvPackageName = null;
    target.itemPreviewIvLearn = null;
    target.itemPreviewPeriodCircleProgress = null;
    target.itemPreviewRlBottom = null;
    target.itemPreviewIvAudio = null;
    target.itemPreviewRlTop = null;
    target.cardPreviewHtmlTvAll = null;
    target.cardPreviewHtmlWv = null;
    target.itemPreviewFlFront = null;
    target.itemPreviewFlCheck = null;
    target.itemPreviewFlCheckSmall = null;
    target.itemPreviewRlMain = null;
  }
}
