/*
 * Binds the card's front and back child views into the target's fields by resource id and clears
 * them again on unbind. The constructor runs on the UI thread with the inflated card view as
 * source. Each lookup throws, naming the field, when the id is missing or, for typed lookups, when
 * the view has another class. unbind nulls every one of the 25 fields the constructor set and then
 * drops the target, so a second unbind throws IllegalStateException.
 */
package com.dravinix.memory_butler.View;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.dravinix.memory_butler.R;

/**Card Item View 绑定*/
public class CardItemView_ViewBinding<T extends CardItemView> implements Unbinder {
  /**
   * Held until unbind and null afterwards, which marks the binding as cleared.
   */
  protected T target;

  /**
   * Fields are written straight into target, so they must be accessible from this package.
   */
  @UiThread
  public CardItemView_ViewBinding(T target, View source) {
    this.target = target;

    // Untyped lookups return a plain View, so the two card faces may be any view class.
    target.cardFront = Utils.findRequiredView(source, R.id.front_card_item, "field 'cardFront'");
    target.cardBack = Utils.findRequiredView(source, R.id.back_card_item, "field 'cardBack'");

    // Typed lookups cast the found view to the given class. The string names the field in the
    // error message.
    target.cardItemTvPackageName = Utils.findRequiredViewAsType(source, R.id.card_item_tv_package_name, "field 'cardItemTvPackageName'", TextView.class);
    target.cardItemTvCurrent = Utils.findRequiredViewAsType(source, R.id.card_item_tv_current, "field 'cardItemTvCurrent'", TextView.class);
    target.cardItemTvAll = Utils.findRequiredViewAsType(source, R.id.card_item_tv_all, "field 'cardItemTvAll'", TextView.class);

    // Back-face counterparts of the three front-face text views above.
    target.cardItemTvPackageNameBack = Utils.findRequiredViewAsType(source, R.id.card_item_tv_package_name_back, "field 'cardItemTvPackageNameBack'", TextView.class);
    target.cardItemTvCurrentBack = Utils.findRequiredViewAsType(source, R.id.card_item_tv_current_back, "field 'cardItemTvCurrentBack'", TextView.class);
    target.cardItemTvAllBack = Utils.findRequiredViewAsType(source, R.id.card_item_tv_all_back, "field 'cardItemTvAllBack'", TextView.class);

    // The web views and period circles use this package's own classes, so the layout must place
    // exactly those types at these ids.
    target.cardPreviewHtmlWv = Utils.findRequiredViewAsType(source, R.id.card_preview_html_wv, "field 'cardPreviewHtmlWv'", NoClickWebView.class);
    target.cardPreviewHtmlWvBack = Utils.findRequiredViewAsType(source, R.id.card_preview_html_wv_back, "field 'cardPreviewHtmlWvBack'", NoClickWebView.class);
    target.cardPreviewHtmlIvDetailBack = Utils.findRequiredViewAsType(source, R.id.card_preview_html_iv_detail_back, "field 'cardPreviewHtmlIvDetailBack'", TextView.class);
    target.cardPreviewHtmlIvReferBack = Utils.findRequiredViewAsType(source, R.id.card_preview_html_iv_refer_back, "field 'cardPreviewHtmlIvReferBack'", TextView.class);
    target.cardItemIvAudio = Utils.findRequiredViewAsType(source, R.id.card_item_iv_audio, "field 'cardItemIvAudio'", ImageView.class);
    target.cardPreviewHtmlTvAllBack = Utils.findRequiredViewAsType(source, R.id.card_preview_html_tv_all_back, "field 'cardPreviewHtmlTvAllBack'", TextView.class);
    target.cardPreviewHtmlRlBottomBack = Utils.findRequiredViewAsType(source, R.id.card_preview_html_rl_bottom_back, "field 'cardPreviewHtmlRlBottomBack'", RelativeLayout.class);
    target.cardPreviewHtmlTvAll = Utils.findRequiredViewAsType(source, R.id.card_preview_html_tv_all, "field 'cardPreviewHtmlTvAll'", TextView.class);
    target.cardItemPeriodCircle = Utils.findRequiredViewAsType(source, R.id.card_item_period_circle, "field 'cardItemPeriodCircle'", PeriodCircle.class);
    target.cardItemPeriodCircleBack = Utils.findRequiredViewAsType(source, R.id.card_item_period_circle_back, "field 'cardItemPeriodCircleBack'", PeriodCircle.class);
    target.cardItemIvAudioBack = Utils.findRequiredViewAsType(source, R.id.card_item_iv_audio_back, "field 'cardItemIvAudioBack'", ImageView.class);

    // PlayerView comes from ExoPlayer's UI module.
    target.cardPreviewHtmlVbBack = Utils.findRequiredViewAsType(source, R.id.card_preview_html_vb_back, "field 'cardPreviewHtmlVbBack'", PlayerView.class);
    target.cardPreviewHtmlVb = Utils.findRequiredViewAsType(source, R.id.card_preview_html_vb, "field 'cardPreviewHtmlVb'", PlayerView.class);

    target.videoPreviewIvBack = Utils.findRequiredViewAsType(source, R.id.video_preview_iv_back, "field 'videoPreviewIvBack'", ImageView.class);
    target.videoPreviewIv = Utils.findRequiredViewAsType(source, R.id.video_preview_iv, "field 'videoPreviewIv'", ImageView.class);
    // The loading indicators are bound as plain Views.
    target.videoLoading = Utils.findRequiredView(source, R.id.video_loading, "field 'videoLoading'");
    target.videoLoadingBack = Utils.findRequiredView(source, R.id.video_loading_back, "field 'videoLoadingBack'");


  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, or one after clearing, fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each field assigned in the constructor is nulled below. A field added there needs a matching
    // line here, or the target keeps that view after unbinding.
    target.cardFront = null;
    target.cardBack = null;

    target.cardItemTvPackageName = null;
    target.cardItemTvCurrent = null;
    target.cardItemTvAll = null;

    target.cardItemTvPackageNameBack = null;
    target.cardItemTvCurrentBack = null;
    target.cardItemTvAllBack = null;

    target.cardPreviewHtmlWv = null;
    target.cardPreviewHtmlWvBack = null;
    target.cardPreviewHtmlIvDetailBack = null;
    target.cardPreviewHtmlIvReferBack = null;
    target.cardItemIvAudio = null;
    target.cardPreviewHtmlTvAllBack = null;
    target.cardPreviewHtmlRlBottomBack = null;
    target.cardPreviewHtmlTvAll = null;
    target.cardItemPeriodCircle = null;
    target.cardItemPeriodCircleBack = null;
    target.cardItemIvAudioBack = null;
    target.cardPreviewHtmlVbBack = null;
    target.cardPreviewHtmlVb = null;

    target.videoPreviewIvBack = null;
    target.videoPreviewIv = null;
    target.videoLoading = null;
    target.videoLoadingBack = null;


    // Clearing target last makes any later unbind call hit the check above.
    this.target = null;
  }
}
