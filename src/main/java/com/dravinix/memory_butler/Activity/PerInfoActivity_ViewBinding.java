/*
 * Binds a PerInfoActivity's views by resource ID into its fields and attaches a click listener to
 * ten of them. All ten listeners forward to the single target.onViewClicked(View), which has to
 * tell the clicks apart by the view it receives. Each clickable view is also kept in a private
 * field of this binding so that unbind() can detach its listener later. unbind() nulls the
 * activity's fields, removes those ten listeners and then drops the target; a second call throws
 * IllegalStateException.
 */
package com.dravinix.memory_butler.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravinix.memory_butler.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class PerInfoActivity_ViewBinding<T extends PerInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these ten fields holds one view that got a click listener in the constructor. They are
   * how unbind() still reaches those views after the activity's own fields are nulled.
   */
  private View view2131755549;

  private View view2131755623;

  private View view2131755624;

  private View view2131755626;

  private View view2131755628;

  private View view2131755630;

  private View view2131755632;

  private View view2131755634;

  private View view2131755636;

  private View view2131755637;

  /**
   * target is final because each anonymous listener below captures it. That capture is why
   * unbind() must remove the listeners; otherwise the views would keep the activity reachable.
   */
  @UiThread
  public PerInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Uses findRequiredView and then castView instead of findRequiredViewAsType, so the untyped
    // view stays in a local where it can get a listener and be saved for unbind(). The description
    // names both the field and the method for the error message.
    view = Utils.findRequiredView(source, R.id.toolbar_tv_left, "field 'toolbarTvLeft' and method 'onViewClicked'");
    target.toolbarTvLeft = Utils.castView(view, R.id.toolbar_tv_left, "field 'toolbarTvLeft'", TextView.class);
    // Saved so unbind() can clear this view's listener later.
    view2131755549 = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // re-enables them after the current click. This keeps rapid taps from calling onViewClicked
    // twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is passed through, so onViewClicked must branch on its ID; every
        // listener in this constructor calls this same method.
        target.onViewClicked(clickedView);
      }
    });
    target.toolbarTvLeftText = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_left_text, "field 'toolbarTvLeftText'", TextView.class);
    target.toolbarTvTitleRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_title_right_text, "field 'toolbarTvTitleRightText'", TextView.class);
    target.toolbarTvTitleRight = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_title_right, "field 'toolbarTvTitleRight'", TextView.class);
    target.toolbarTvTitleName = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_title_name, "field 'toolbarTvTitleName'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.perRoundIv = Utils.findRequiredViewAsType(source, R.id.per_round_iv, "field 'perRoundIv'", RoundedImageView.class);
    // The head row layout gets the listener, not the RoundedImageView bound just above, so a tap
    // anywhere in the row counts.
    view = Utils.findRequiredView(source, R.id.per_rv_head, "field 'perRvHead' and method 'onViewClicked'");
    target.perRvHead = Utils.castView(view, R.id.per_rv_head, "field 'perRvHead'", RelativeLayout.class);
    view2131755623 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Each info row pairs a TextView for its value with a clickable RelativeLayout, and only the
    // layout gets a listener. The same pattern repeats for sex, year, location, education and
    // phone number.
    target.infoTvName = Utils.findRequiredViewAsType(source, R.id.info_tv_name, "field 'infoTvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.info_rv_name, "field 'infoRvName' and method 'onViewClicked'");
    target.infoRvName = Utils.castView(view, R.id.info_rv_name, "field 'infoRvName'", RelativeLayout.class);
    view2131755624 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.infoTvSex = Utils.findRequiredViewAsType(source, R.id.info_tv_sex, "field 'infoTvSex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.info_rv_sex, "field 'infoRvSex' and method 'onViewClicked'");
    target.infoRvSex = Utils.castView(view, R.id.info_rv_sex, "field 'infoRvSex'", RelativeLayout.class);
    view2131755626 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.infoTvYear = Utils.findRequiredViewAsType(source, R.id.info_tv_year, "field 'infoTvYear'", TextView.class);
    view = Utils.findRequiredView(source, R.id.info_rv_year, "field 'infoRvYear' and method 'onViewClicked'");
    target.infoRvYear = Utils.castView(view, R.id.info_rv_year, "field 'infoRvYear'", RelativeLayout.class);
    view2131755628 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.infoTvLocation = Utils.findRequiredViewAsType(source, R.id.info_tv_location, "field 'infoTvLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.info_rv_location, "field 'infoRvLocation' and method 'onViewClicked'");
    target.infoRvLocation = Utils.castView(view, R.id.info_rv_location, "field 'infoRvLocation'", RelativeLayout.class);
    view2131755630 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.infoTvEducation = Utils.findRequiredViewAsType(source, R.id.info_tv_education, "field 'infoTvEducation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.info_rv_education, "field 'infoRvEducation' and method 'onViewClicked'");
    target.infoRvEducation = Utils.castView(view, R.id.info_rv_education, "field 'infoRvEducation'", RelativeLayout.class);
    view2131755632 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.infoTvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.info_tv_phone_number, "field 'infoTvPhoneNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.info_rv_phone_number, "field 'infoRvPhoneNumber' and method 'onViewClicked'");
    target.infoRvPhoneNumber = Utils.castView(view, R.id.info_rv_phone_number, "field 'infoRvPhoneNumber'", RelativeLayout.class);
    view2131755634 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // perTvChange and perTvExit are TextViews that take clicks directly, unlike the row layouts
    // above.
    view = Utils.findRequiredView(source, R.id.per_tv_change, "field 'perTvChange' and method 'onViewClicked'");
    target.perTvChange = Utils.castView(view, R.id.per_tv_change, "field 'perTvChange'", TextView.class);
    view2131755636 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.per_tv_exit, "field 'perTvExit' and method 'onViewClicked'");
    target.perTvExit = Utils.castView(view, R.id.per_tv_exit, "field 'perTvExit'", TextView.class);
    view2131755637 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The last three views get no listener and are only stored.
    target.perFrMask = Utils.findRequiredViewAsType(source, R.id.per_fr_mask, "field 'perFrMask'", FrameLayout.class);
    target.perFrMaskProgress = Utils.findRequiredViewAsType(source, R.id.per_fr_mask_progress, "field 'perFrMaskProgress'", FrameLayout.class);
    target.activityPerInfo = Utils.findRequiredViewAsType(source, R.id.activity_per_info, "field 'activityPerInfo'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Without this check a second call would reach the nulled view fields below and fail with a
    // NullPointerException instead.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The activity's fields are cleared first; the views with listeners stay reachable through
    // this binding's own fields.
    target.toolbarTvLeft = null;
    target.toolbarTvLeftText = null;
    target.toolbarTvTitleRightText = null;
    target.toolbarTvTitleRight = null;
    target.toolbarTvTitleName = null;
    target.toolbar = null;
    target.perRoundIv = null;
    target.perRvHead = null;
    target.infoTvName = null;
    target.infoRvName = null;
    target.infoTvSex = null;
    target.infoRvSex = null;
    target.infoTvYear = null;
    target.infoRvYear = null;
    target.infoTvLocation = null;
    target.infoRvLocation = null;
    target.infoTvEducation = null;
    target.infoRvEducation = null;
    target.infoTvPhoneNumber = null;
    target.infoRvPhoneNumber = null;
    target.perTvChange = null;
    target.perTvExit = null;
    target.perFrMask = null;
    target.perFrMaskProgress = null;
    target.activityPerInfo = null;

    // Removing the listener drops the view's reference to the anonymous listener, and through it
    // to the activity. The field is nulled right after, so the binding stops holding the view too.
    view2131755549.setOnClickListener(null);
    view2131755549 = null;
    view2131755623.setOnClickListener(null);
    view2131755623 = null;
    view2131755624.setOnClickListener(null);
    view2131755624 = null;
    view2131755626.setOnClickListener(null);
    view2131755626 = null;
    view2131755628.setOnClickListener(null);
    view2131755628 = null;
    view2131755630.setOnClickListener(null);
    view2131755630 = null;
    view2131755632.setOnClickListener(null);
    view2131755632 = null;
    view2131755634.setOnClickListener(null);
    view2131755634 = null;
    view2131755636.setOnClickListener(null);
    view2131755636 = null;
    view2131755637.setOnClickListener(null);
    view2131755637 = null;

    // Cleared last, which releases the activity and arms the check at the top of this method.
    this.target = null;
  }
}
