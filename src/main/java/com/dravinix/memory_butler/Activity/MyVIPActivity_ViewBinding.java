/*
 * Connects MyVIPActivity's view fields to the widgets of its layout and sends clicks on fifteen of
 * those widgets to the activity's single onViewClicked handler. The constructor looks up each id
 * under the given source view, casts it to the declared field type and stores it on the target.
 * For each clickable id it also keeps the raw View in a private field and attaches a debouncing
 * listener. unbind reverses all of this exactly once: it nulls every target field, detaches each
 * stored listener and drops the target, so a second call throws. Both run on the UI thread, and
 * unbind has to come after a completed constructor.
 */
package com.dravinix.memory_butler.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravinix.memory_butler.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * T may be MyVIPActivity or any subclass of it; target stays referenced until unbind sets it to
 * null, and that null is what marks the binding as cleared.
 */
public class MyVIPActivity_ViewBinding<T extends MyVIPActivity> implements Unbinder {
  protected T target;

  /**
   * Clickable views are held here as well as on the target, so unbind can still reach them to
   * remove listeners after it has already nulled the target's fields.
   */
  private View memorySettingTvCancelView;

  private View memorySettingTvTitleNameView;

  private View perTvNameView;

  private View vipIconView;

  private View continuousMonthlyPaymentOpenView;

  private View singleMonthOpenView;

  private View annualOpenView;

  private View giveMembershipView;

  private View agreementView;

  private View giveMembershipInviteView;

  private View payChooseWeixinView;

  private View payChooseAlipayView;

  private View closeChooseView;

  private View weixinPayView;

  private View aliPayView;

  /**
   * Requires source to contain every listed id. findRequiredView throws IllegalStateException
   * naming the field if an id is absent, and castView throws if the widget is not of the declared
   * class. A layout change that drops or retypes one of these ids therefore fails here at bind
   * time, not later as a null field.
   */
  @UiThread
  public MyVIPActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each clickable view follows the same four steps: look it up, cast it into the target field,
    // remember the raw View, and attach a listener. The description string is used only in the
    // exception message when the lookup or cast fails.
    view = Utils.findRequiredView(source, R.id.memory_setting_tv_cancel, "field 'memorySettingTvCancel' and method 'onViewClicked'");
    target.memorySettingTvCancel = Utils.castView(view, R.id.memory_setting_tv_cancel, "field 'memorySettingTvCancel'", TextView.class);
    memorySettingTvCancelView = view;
    // The anonymous listener captures the final target parameter, so the view keeps the activity
    // reachable until unbind removes the listener. DebouncingOnClickListener drops a repeat click
    // that arrives before the previous click's posted re-enable has run, and only then calls
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All fifteen listeners pass the clicked view to the same handler, which receives only the
        // View and so can tell the sources apart only by id or identity.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.memory_setting_tv_title_name, "field 'memorySettingTvTitleName' and method 'onViewClicked'");
    target.memorySettingTvTitleName = Utils.castView(view, R.id.memory_setting_tv_title_name, "field 'memorySettingTvTitleName'", TextView.class);
    memorySettingTvTitleNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler use findRequiredViewAsType, which does the lookup and the cast
    // in one call. No raw View is kept for them, because unbind only needs to null the target
    // field.
    target.memorySettingTitle = Utils.findRequiredViewAsType(source, R.id.memory_setting_title, "field 'memorySettingTitle'", Toolbar.class);
    target.perRoundIv = Utils.findRequiredViewAsType(source, R.id.per_round_iv, "field 'perRoundIv'", RoundedImageView.class);
    view = Utils.findRequiredView(source, R.id.per_tv_name, "field 'perTvName' and method 'onViewClicked'");
    target.perTvName = Utils.castView(view, R.id.per_tv_name, "field 'perTvName'", TextView.class);
    perTvNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // vipIcon is clickable just like perTvName, and both forward to onViewClicked, so a tap on the
    // name and a tap on the icon arrive as two different ids.
    view = Utils.findRequiredView(source, R.id.vip_icon, "field 'vipIcon' and method 'onViewClicked'");
    target.vipIcon = Utils.castView(view, R.id.vip_icon, "field 'vipIcon'", TextView.class);
    vipIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.perinfoName = Utils.findRequiredViewAsType(source, R.id.perinfo_name, "field 'perinfoName'", LinearLayout.class);
    target.vipType = Utils.findRequiredViewAsType(source, R.id.vip_type, "field 'vipType'", TextView.class);
    target.vipTime = Utils.findRequiredViewAsType(source, R.id.vip_time, "field 'vipTime'", TextView.class);
    // The field vipTimeIcon is filled from the id autoRenewMonthVip_icon, not from an id matching
    // its own name, so renaming either side has to keep this pairing in step.
    target.vipTimeIcon = Utils.findRequiredViewAsType(source, R.id.autoRenewMonthVip_icon, "field 'vipTimeIcon'", TextView.class);
    target.vipCard = Utils.findRequiredViewAsType(source, R.id.vip_card, "field 'vipCard'", RelativeLayout.class);
    target.openVipText = Utils.findRequiredViewAsType(source, R.id.open_vip_text, "field 'openVipText'", TextView.class);
    target.openVip = Utils.findRequiredViewAsType(source, R.id.open_vip, "field 'openVip'", RelativeLayout.class);
    target.continuousText = Utils.findRequiredViewAsType(source, R.id.continuous_text, "field 'continuousText'", TextView.class);
    target.mouthSingle = Utils.findRequiredViewAsType(source, R.id.mouth_single, "field 'mouthSingle'", TextView.class);
    target.recommendVip = Utils.findRequiredViewAsType(source, R.id.recommend_vip, "field 'recommendVip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.continuous_monthly_payment_open, "field 'continuousMonthlyPaymentOpen' and method 'onViewClicked'");
    target.continuousMonthlyPaymentOpen = Utils.castView(view, R.id.continuous_monthly_payment_open, "field 'continuousMonthlyPaymentOpen'", TextView.class);
    continuousMonthlyPaymentOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // target.view is stored as a plain View with no cast, so any widget type at R.id.view
    // satisfies it.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.continuousMonthlyPayment = Utils.findRequiredViewAsType(source, R.id.continuous_monthly_payment, "field 'continuousMonthlyPayment'", RelativeLayout.class);
    target.singleText = Utils.findRequiredViewAsType(source, R.id.single_text, "field 'singleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.single_month_open, "field 'singleMonthOpen' and method 'onViewClicked'");
    target.singleMonthOpen = Utils.castView(view, R.id.single_month_open, "field 'singleMonthOpen'", TextView.class);
    singleMonthOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.singleMonth = Utils.findRequiredViewAsType(source, R.id.single_month, "field 'singleMonth'", RelativeLayout.class);
    target.annualText = Utils.findRequiredViewAsType(source, R.id.annual_text, "field 'annualText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.annual_open, "field 'annualOpen' and method 'onViewClicked'");
    target.annualOpen = Utils.castView(view, R.id.annual_open, "field 'annualOpen'", TextView.class);
    annualOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.annualMembership = Utils.findRequiredViewAsType(source, R.id.annual_membership, "field 'annualMembership'", RelativeLayout.class);
    target.giveText = Utils.findRequiredViewAsType(source, R.id.give_text, "field 'giveText'", TextView.class);
    target.vipLeft = Utils.findRequiredViewAsType(source, R.id.vip_left, "field 'vipLeft'", TextView.class);
    view = Utils.findRequiredView(source, R.id.give_membership, "field 'giveMembership' and method 'onViewClicked'");
    // giveMembership is clickable but stored as a RelativeLayout, so taps anywhere on that
    // container reach the handler. The cast checks RelativeLayout, so changing that element's type
    // in the layout breaks binding.
    target.giveMembership = Utils.castView(view, R.id.give_membership, "field 'giveMembership'", RelativeLayout.class);
    giveMembershipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vipPrivilegeText = Utils.findRequiredViewAsType(source, R.id.vip_privilege_text, "field 'vipPrivilegeText'", TextView.class);
    target.vipPrivilege = Utils.findRequiredViewAsType(source, R.id.vip_privilege, "field 'vipPrivilege'", RelativeLayout.class);
    target.curve = Utils.findRequiredViewAsType(source, R.id.curve, "field 'curve'", TextView.class);
    target.textView4 = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'textView4'", TextView.class);
    target.unlimitedCard = Utils.findRequiredViewAsType(source, R.id.unlimited_card, "field 'unlimitedCard'", TextView.class);
    view = Utils.findRequiredView(source, R.id.agreement, "field 'agreement' and method 'onViewClicked'");
    target.agreement = Utils.castView(view, R.id.agreement, "field 'agreement'", TextView.class);
    agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.giveTextInvite = Utils.findRequiredViewAsType(source, R.id.give_text_invite, "field 'giveTextInvite'", TextView.class);
    target.vipLeftInvite = Utils.findRequiredViewAsType(source, R.id.vip_left_invite, "field 'vipLeftInvite'", TextView.class);
    view = Utils.findRequiredView(source, R.id.give_membership_invite, "field 'giveMembershipInvite' and method 'onViewClicked'");
    target.giveMembershipInvite = Utils.castView(view, R.id.give_membership_invite, "field 'giveMembershipInvite'", RelativeLayout.class);
    giveMembershipInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // scrollVip and vipLoading are checked as ScrollView and FrameLayout; a different widget type
    // at either id makes castView throw IllegalStateException during construction.
    target.scrollVip = Utils.findRequiredViewAsType(source, R.id.scroll_vip, "field 'scrollVip'", ScrollView.class);
    target.vipLoading = Utils.findRequiredViewAsType(source, R.id.vip_loading, "field 'vipLoading'", FrameLayout.class);
    target.titleChoose = Utils.findRequiredViewAsType(source, R.id.title_choose, "field 'titleChoose'", TextView.class);
    target.timeChoose = Utils.findRequiredViewAsType(source, R.id.time_choose, "field 'timeChoose'", RelativeLayout.class);
    target.textView7 = Utils.findRequiredViewAsType(source, R.id.textView7, "field 'textView7'", TextView.class);
    target.moneyChoose = Utils.findRequiredViewAsType(source, R.id.money_choose, "field 'moneyChoose'", RelativeLayout.class);
    target.textView8 = Utils.findRequiredViewAsType(source, R.id.textView8, "field 'textView8'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pay_choose_weixin, "field 'payChooseWeixin' and method 'onViewClicked'");
    target.payChooseWeixin = Utils.castView(view, R.id.pay_choose_weixin, "field 'payChooseWeixin'", TextView.class);
    payChooseWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_choose_alipay, "field 'payChooseAlipay' and method 'onViewClicked'");
    target.payChooseAlipay = Utils.castView(view, R.id.pay_choose_alipay, "field 'payChooseAlipay'", TextView.class);
    payChooseAlipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.topayChoose = Utils.findRequiredViewAsType(source, R.id.topay_choose, "field 'topayChoose'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.close_choose, "field 'closeChoose' and method 'onViewClicked'");
    target.closeChoose = Utils.castView(view, R.id.close_choose, "field 'closeChoose'", TextView.class);
    closeChooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.topayFl = Utils.findRequiredViewAsType(source, R.id.topay_fl, "field 'topayFl'", FrameLayout.class);
    // weixinPay and aliPay are separate ids from pay_choose_weixin and pay_choose_alipay. All four
    // route to onViewClicked, so the handler sees four distinct ids for the two payment choices.
    view = Utils.findRequiredView(source, R.id.weixinPay, "field 'weixinPay' and method 'onViewClicked'");
    target.weixinPay = Utils.castView(view, R.id.weixinPay, "field 'weixinPay'", RelativeLayout.class);
    weixinPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aliPay, "field 'aliPay' and method 'onViewClicked'");
    target.aliPay = Utils.castView(view, R.id.aliPay, "field 'aliPay'", RelativeLayout.class);
    aliPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vipTimeUntil = Utils.findRequiredViewAsType(source, R.id.vip_time_until, "field 'vipTimeUntil'", TextView.class);
    target.toPay = Utils.findRequiredViewAsType(source, R.id.to_pay, "field 'toPay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Target is copied to a local so the null check and the field clearing work on it, while
    // this.target itself is cleared only at the very end.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling all 53 fields lets the widgets be collected even if the activity instance outlives
    // its layout. Any later use of these fields inside the activity will throw
    // NullPointerException.
    target.memorySettingTvCancel = null;
    target.memorySettingTvTitleName = null;
    target.memorySettingTitle = null;
    target.perRoundIv = null;
    target.perTvName = null;
    target.vipIcon = null;
    target.perinfoName = null;
    target.vipType = null;
    target.vipTime = null;
    target.vipTimeIcon = null;
    target.vipCard = null;
    target.openVipText = null;
    target.openVip = null;
    target.continuousText = null;
    target.mouthSingle = null;
    target.recommendVip = null;
    target.continuousMonthlyPaymentOpen = null;
    target.view = null;
    target.continuousMonthlyPayment = null;
    target.singleText = null;
    target.singleMonthOpen = null;
    target.singleMonth = null;
    target.annualText = null;
    target.annualOpen = null;
    target.annualMembership = null;
    target.giveText = null;
    target.vipLeft = null;
    target.giveMembership = null;
    target.vipPrivilegeText = null;
    target.vipPrivilege = null;
    target.curve = null;
    target.textView4 = null;
    target.unlimitedCard = null;
    target.agreement = null;
    target.giveTextInvite = null;
    target.vipLeftInvite = null;
    target.giveMembershipInvite = null;
    target.scrollVip = null;
    target.vipLoading = null;
    target.titleChoose = null;
    target.timeChoose = null;
    target.textView7 = null;
    target.moneyChoose = null;
    target.textView8 = null;
    target.payChooseWeixin = null;
    target.payChooseAlipay = null;
    target.topayChoose = null;
    target.closeChoose = null;
    target.topayFl = null;
    target.weixinPay = null;
    target.aliPay = null;
    target.vipTimeUntil = null;
    target.toPay = null;

    // Removing each listener breaks the reference from the view back to the activity that the
    // captured target creates. This step relies on the stored Views, because the target fields are
    // already null by now.
    memorySettingTvCancelView.setOnClickListener(null);
    memorySettingTvCancelView = null;
    memorySettingTvTitleNameView.setOnClickListener(null);
    memorySettingTvTitleNameView = null;
    perTvNameView.setOnClickListener(null);
    perTvNameView = null;
    vipIconView.setOnClickListener(null);
    vipIconView = null;
    continuousMonthlyPaymentOpenView.setOnClickListener(null);
    continuousMonthlyPaymentOpenView = null;
    singleMonthOpenView.setOnClickListener(null);
    singleMonthOpenView = null;
    annualOpenView.setOnClickListener(null);
    annualOpenView = null;
    giveMembershipView.setOnClickListener(null);
    giveMembershipView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;
    giveMembershipInviteView.setOnClickListener(null);
    giveMembershipInviteView = null;
    payChooseWeixinView.setOnClickListener(null);
    payChooseWeixinView = null;
    payChooseAlipayView.setOnClickListener(null);
    payChooseAlipayView = null;
    closeChooseView.setOnClickListener(null);
    closeChooseView = null;
    weixinPayView.setOnClickListener(null);
    weixinPayView = null;
    aliPayView.setOnClickListener(null);
    aliPayView = null;

    // Clearing target last is what makes a repeated unbind throw at the check above.
    this.target = null;
  }
}
