/*
 * Binds the personal page of the app into a PerFragment: the toolbar parts, header details,
 * counters, several settings rows and labels. The constructor looks up every id as a required view
 * of a set type and assigns it to the fragment, and thirteen row views also send their clicks to
 * the fragment's one onClick method. Each clickable row is also kept in a private field of its
 * own. unbind nulls all thirty-three fragment fields, detaches the thirteen listeners through
 * those private references and then drops the fragment. A second unbind throws.
 */
package com.dravinix.memory_butler.Fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravinix.memory_butler.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * One instance serves one fragment and one view tree; the type parameter lets subclasses of
 * PerFragment reuse it.
 */
public class PerFragment_ViewBinding<T extends PerFragment> implements Unbinder {
  protected T target;

  /**
   * Private references to the thirteen clickable views, kept only so unbind can detach their
   * listeners. The order of the declarations follows the order in which the constructor binds the
   * rows, not the numbers in their names.
   */
  private View view2131755623;

  private View view2131756039;

  private View view2131756041;

  private View view2131756045;

  private View view2131756049;

  private View view2131756047;

  private View view2131756048;

  private View view2131756050;

  private View view2131756054;

  private View view2131756055;

  private View view2131756053;

  private View view2131756044;

  private View view2131756056;

  /**
   * Must run on the main thread with the layout already inflated under source. Any missing id or
   * wrong widget type stops the constructor at that lookup, leaving the later fields unset.
   */
  @UiThread
  public PerFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The toolbar's text views are looked up from the same root as the page content, so that
    // layout must contain the toolbar ids.
    target.toolbarTvLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_left, "field 'toolbarTvLeft'", TextView.class);
    target.toolbarTvLeftText = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_left_text, "field 'toolbarTvLeftText'", TextView.class);
    target.toolbarTvTitleRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_title_right_text, "field 'toolbarTvTitleRightText'", TextView.class);
    target.toolbarTvTitleRight = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_title_right, "field 'toolbarTvTitleRight'", TextView.class);
    target.toolbarTvTitleName = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_title_name, "field 'toolbarTvTitleName'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The avatar must be a RoundedImageView from the rounded image view library, or the type check
    // fails.
    target.perRoundIv = Utils.findRequiredViewAsType(source, R.id.per_round_iv, "field 'perRoundIv'", RoundedImageView.class);
    target.perTvName = Utils.findRequiredViewAsType(source, R.id.per_tv_name, "field 'perTvName'", TextView.class);
    target.perinfoName = Utils.findRequiredViewAsType(source, R.id.perinfo_name, "field 'perinfoName'", LinearLayout.class);
    target.perTvEmail = Utils.findRequiredViewAsType(source, R.id.per_tv_email, "field 'perTvEmail'", TextView.class);
    target.perTvPlatform = Utils.findRequiredViewAsType(source, R.id.per_tv_platform, "field 'perTvPlatform'", TextView.class);
    target.perLlHead = Utils.findRequiredViewAsType(source, R.id.per_ll_head, "field 'perLlHead'", RelativeLayout.class);
    // First clickable row: found once, cast to RelativeLayout for the field, saved privately, then
    // given the shared listener.
    view = Utils.findRequiredView(source, R.id.per_rv_head, "field 'perRvHead' and method 'onClick'");
    target.perRvHead = Utils.castView(view, R.id.per_rv_head, "field 'perRvHead'", RelativeLayout.class);
    view2131755623 = view;
    // Every row's listener calls the same onClick with the clicked view, so the fragment must tell
    // rows apart by that view, for example by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Text inside a clickable row is bound on its own, with no listener of its own.
    target.perTvWalnut = Utils.findRequiredViewAsType(source, R.id.per_tv_walnut, "field 'perTvWalnut'", TextView.class);
    view = Utils.findRequiredView(source, R.id.per_rv_walnut, "field 'perRvWalnut' and method 'onClick'");
    target.perRvWalnut = Utils.castView(view, R.id.per_rv_walnut, "field 'perRvWalnut'", RelativeLayout.class);
    view2131756039 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.perTvAllNumber = Utils.findRequiredViewAsType(source, R.id.per_tv_all_number, "field 'perTvAllNumber'", TextView.class);
    target.perTvCanNumber = Utils.findRequiredViewAsType(source, R.id.per_tv_can_number, "field 'perTvCanNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.per_rv_create_card, "field 'perRvCreateCard' and method 'onClick'");
    target.perRvCreateCard = Utils.castView(view, R.id.per_rv_create_card, "field 'perRvCreateCard'", RelativeLayout.class);
    view2131756041 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The VIP labels are plain display fields; only the surrounding row takes clicks.
    target.myVIP = Utils.findRequiredViewAsType(source, R.id.myVIP, "field 'myVIP'", TextView.class);
    target.vipLeft = Utils.findRequiredViewAsType(source, R.id.vip_left, "field 'vipLeft'", TextView.class);
    view = Utils.findRequiredView(source, R.id.per_rv_vip, "field 'perRvVip' and method 'onClick'");
    target.perRvVip = Utils.castView(view, R.id.per_rv_vip, "field 'perRvVip'", RelativeLayout.class);
    view2131756045 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.per_rv_invite, "field 'perRvInvite' and method 'onClick'");
    target.perRvInvite = Utils.castView(view, R.id.per_rv_invite, "field 'perRvInvite'", RelativeLayout.class);
    view2131756049 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.per_rv_memory, "field 'perRvMemory' and method 'onClick'");
    target.perRvMemory = Utils.castView(view, R.id.per_rv_memory, "field 'perRvMemory'", RelativeLayout.class);
    view2131756047 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.per_rv_remind, "field 'perRvRemind' and method 'onClick'");
    target.perRvRemind = Utils.castView(view, R.id.per_rv_remind, "field 'perRvRemind'", RelativeLayout.class);
    view2131756048 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A display-only ImageView inside the page, bound without any click handling.
    target.itemPackIvPoint = Utils.findRequiredViewAsType(source, R.id.item_pack_iv_point, "field 'itemPackIvPoint'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.per_rv_feedback, "field 'perRvFeedback' and method 'onClick'");
    target.perRvFeedback = Utils.castView(view, R.id.per_rv_feedback, "field 'perRvFeedback'", RelativeLayout.class);
    view2131756050 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.per_rv_love, "field 'perRvLove' and method 'onClick'");
    target.perRvLove = Utils.castView(view, R.id.per_rv_love, "field 'perRvLove'", RelativeLayout.class);
    view2131756054 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.per_rv_fill, "field 'perRvFill' and method 'onClick'");
    target.perRvFill = Utils.castView(view, R.id.per_rv_fill, "field 'perRvFill'", RelativeLayout.class);
    view2131756055 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.versionCode = Utils.findRequiredViewAsType(source, R.id.version_code, "field 'versionCode'", TextView.class);
    // The field keeps its m prefix, so the fragment's field must be named mPerRvHelpGuide exactly.
    view = Utils.findRequiredView(source, R.id.per_rv_help_guide, "field 'mPerRvHelpGuide' and method 'onClick'");
    target.mPerRvHelpGuide = Utils.castView(view, R.id.per_rv_help_guide, "field 'mPerRvHelpGuide'", RelativeLayout.class);
    view2131756053 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.per_rv_bill, "field 'perRvBill' and method 'onClick'");
    target.perRvBill = Utils.castView(view, R.id.per_rv_bill, "field 'perRvBill'", RelativeLayout.class);
    view2131756044 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Last clickable row; the next lookup is the final field.
    view = Utils.findRequiredView(source, R.id.per_rv_license, "field 'perRvLicense' and method 'onClick'");
    target.perRvLicense = Utils.castView(view, R.id.per_rv_license, "field 'perRvLicense'", RelativeLayout.class);
    view2131756056 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // vipIcon is bound as a TextView, so the layout must hold a TextView under this id.
    target.vipIcon = Utils.findRequiredViewAsType(source, R.id.vip_icon, "field 'vipIcon'", TextView.class);
  }

  /**
   * Subclasses overriding this must call it. The order is fields first, listeners second, the
   * fragment last.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second call, which would otherwise fail later on a null private view
    // reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling these fields lets the old views be garbage collected while the fragment object
    // itself stays alive.
    target.toolbarTvLeft = null;
    target.toolbarTvLeftText = null;
    target.toolbarTvTitleRightText = null;
    target.toolbarTvTitleRight = null;
    target.toolbarTvTitleName = null;
    target.toolbar = null;
    target.perRoundIv = null;
    target.perTvName = null;
    target.perinfoName = null;
    target.perTvEmail = null;
    target.perTvPlatform = null;
    target.perLlHead = null;
    target.perRvHead = null;
    target.perTvWalnut = null;
    target.perRvWalnut = null;
    target.perTvAllNumber = null;
    target.perTvCanNumber = null;
    target.perRvCreateCard = null;
    target.myVIP = null;
    target.vipLeft = null;
    target.perRvVip = null;
    target.perRvInvite = null;
    target.perRvMemory = null;
    target.perRvRemind = null;
    target.itemPackIvPoint = null;
    target.perRvFeedback = null;
    target.perRvLove = null;
    target.perRvFill = null;
    target.versionCode = null;
    target.mPerRvHelpGuide = null;
    target.perRvBill = null;
    target.perRvLicense = null;
    target.vipIcon = null;

    // Each listener captured the fragment, so it must be removed from its view before the
    // reference is dropped; otherwise the view would still forward clicks to a fragment whose
    // fields are now null.
    view2131755623.setOnClickListener(null);
    view2131755623 = null;
    view2131756039.setOnClickListener(null);
    view2131756039 = null;
    view2131756041.setOnClickListener(null);
    view2131756041 = null;
    view2131756045.setOnClickListener(null);
    view2131756045 = null;
    view2131756049.setOnClickListener(null);
    view2131756049 = null;
    view2131756047.setOnClickListener(null);
    view2131756047 = null;
    view2131756048.setOnClickListener(null);
    view2131756048 = null;
    view2131756050.setOnClickListener(null);
    view2131756050 = null;
    view2131756054.setOnClickListener(null);
    view2131756054 = null;
    view2131756055.setOnClickListener(null);
    view2131756055 = null;
    view2131756053.setOnClickListener(null);
    view2131756053 = null;
    view2131756044.setOnClickListener(null);
    view2131756044 = null;
    view2131756056.setOnClickListener(null);
    view2131756056 = null;

    // Cleared last so that the null check at the start of this method rejects any later call.
    this.target = null;
  }
}
