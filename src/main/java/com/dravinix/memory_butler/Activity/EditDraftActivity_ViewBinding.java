/*
 * Binds eighteen views of a draft-editing layout into an EditDraftActivity and routes clicks from
 * ten of them to the activity's onClick(View). The handler receives the clicked view and tells the
 * ten apart by id. The layout ids match those of the card-editing screen, but here the join button
 * is clickable as well. Every clickable view is also kept in a private field so that unbind can
 * detach its listener. Bind on the UI thread, then call unbind once when the views are released.
 */
package com.dravinix.memory_butler.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravinix.memory_butler.R;

public class EditDraftActivity_ViewBinding<T extends EditDraftActivity> implements Unbinder {
  protected T target;

  /**
   * The ten private View fields exist only for unbind, which needs the clickable views after the
   * activity's fields are cleared.
   */
  private View addCardIbJoinView;

  private View addCardIvImageView;

  private View addCardIbDeleteView;

  private View addCardIvImageBackView;

  private View addCardIbDeleteBackView;

  private View addCardTitleTvCancelView;

  private View addCardTitleTvConfirmView;

  private View addCardRlReferView;

  private View addCardRlDetailView;

  private View addCardRlSelectView;

  @UiThread
  public EditDraftActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Shared by each clickable lookup: findRequiredView throws with the quoted description if the
    // id is missing, and castView rejects a view of the wrong class.
    View view;
    target.addCardTvPackage = Utils.findRequiredViewAsType(source, R.id.add_card_tv_package, "field 'addCardTvPackage'", TextView.class);
    // The join button gets a click listener here, so onClick(View) has to handle add_card_ib_join
    // too.
    view = Utils.findRequiredView(source, R.id.add_card_ib_join, "field 'addCardIbJoin' and method 'onClick'");
    target.addCardIbJoin = Utils.castView(view, R.id.add_card_ib_join, "field 'addCardIbJoin'", ImageButton.class);
    addCardIbJoinView = view;
    // Repeated clicks that arrive while an earlier one is still pending are dropped by the
    // debouncing listener, which guards against double joins from a fast double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, so one handler serves all ten listeners.
        target.onClick(p0);
      }
    });
    // The front and back content edit texts are bound without listeners; their text is read or set
    // directly through the activity's fields.
    target.addCardEtContent = Utils.findRequiredViewAsType(source, R.id.add_card_et_content, "field 'addCardEtContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.add_card_iv_image, "field 'addCardIvImage' and method 'onClick'");
    target.addCardIvImage = Utils.castView(view, R.id.add_card_iv_image, "field 'addCardIvImage'", ImageView.class);
    addCardIvImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_card_ib_delete, "field 'addCardIbDelete' and method 'onClick'");
    target.addCardIbDelete = Utils.castView(view, R.id.add_card_ib_delete, "field 'addCardIbDelete'", ImageButton.class);
    addCardIbDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.addCardEtContentBack = Utils.findRequiredViewAsType(source, R.id.add_card_et_content_back, "field 'addCardEtContentBack'", EditText.class);
    view = Utils.findRequiredView(source, R.id.add_card_iv_image_back, "field 'addCardIvImageBack' and method 'onClick'");
    target.addCardIvImageBack = Utils.castView(view, R.id.add_card_iv_image_back, "field 'addCardIvImageBack'", ImageView.class);
    addCardIvImageBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_card_ib_delete_back, "field 'addCardIbDeleteBack' and method 'onClick'");
    target.addCardIbDeleteBack = Utils.castView(view, R.id.add_card_ib_delete_back, "field 'addCardIbDeleteBack'", ImageButton.class);
    addCardIbDeleteBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The mask frame is stored as a plain field; it gets no listener from this binding.
    target.addCardFlMask = Utils.findRequiredViewAsType(source, R.id.add_card_fl_mask, "field 'addCardFlMask'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.add_card_title_tv_cancel, "field 'addCardTitleTvCancel' and method 'onClick'");
    target.addCardTitleTvCancel = Utils.castView(view, R.id.add_card_title_tv_cancel, "field 'addCardTitleTvCancel'", TextView.class);
    addCardTitleTvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_card_title_tv_confirm, "field 'addCardTitleTvConfirm' and method 'onClick'");
    target.addCardTitleTvConfirm = Utils.castView(view, R.id.add_card_title_tv_confirm, "field 'addCardTitleTvConfirm'", TextView.class);
    addCardTitleTvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A layout without this id makes construction throw here, after the earlier listeners have
    // been attached.
    target.toolbarTvTitleName = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_title_name, "field 'toolbarTvTitleName'", TextView.class);
    target.addCardTvRefer = Utils.findRequiredViewAsType(source, R.id.add_card_tv_refer, "field 'addCardTvRefer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_card_rl_refer, "field 'addCardRlRefer' and method 'onClick'");
    target.addCardRlRefer = Utils.castView(view, R.id.add_card_rl_refer, "field 'addCardRlRefer'", RelativeLayout.class);
    addCardRlReferView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.addCardTvDetail = Utils.findRequiredViewAsType(source, R.id.add_card_tv_detail, "field 'addCardTvDetail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_card_rl_detail, "field 'addCardRlDetail' and method 'onClick'");
    target.addCardRlDetail = Utils.castView(view, R.id.add_card_rl_detail, "field 'addCardRlDetail'", RelativeLayout.class);
    addCardRlDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The group label is looked up before the select row. That order only decides which missing id
    // is reported first if both are absent.
    target.addCardTvGroup = Utils.findRequiredViewAsType(source, R.id.add_card_tv_group, "field 'addCardTvGroup'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_card_rl_select, "field 'addCardRlSelect' and method 'onClick'");
    target.addCardRlSelect = Utils.castView(view, R.id.add_card_rl_select, "field 'addCardRlSelect'", RelativeLayout.class);
    addCardRlSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A repeat call finds target null and throws, so the teardown below never runs twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling all eighteen fields drops the activity's references to the views; any later reads of
    // them return null.
    target.addCardTvPackage = null;
    target.addCardIbJoin = null;
    target.addCardEtContent = null;
    target.addCardIvImage = null;
    target.addCardIbDelete = null;
    target.addCardEtContentBack = null;
    target.addCardIvImageBack = null;
    target.addCardIbDeleteBack = null;
    target.addCardFlMask = null;
    target.addCardTitleTvCancel = null;
    target.addCardTitleTvConfirm = null;
    target.toolbarTvTitleName = null;
    target.addCardTvRefer = null;
    target.addCardRlRefer = null;
    target.addCardTvDetail = null;
    target.addCardRlDetail = null;
    target.addCardTvGroup = null;
    target.addCardRlSelect = null;

    // Removing each listener breaks the view-to-activity link that the captured target creates.
    // Nulling the stored view then releases this binding's own hold.
    addCardIbJoinView.setOnClickListener(null);
    addCardIbJoinView = null;
    addCardIvImageView.setOnClickListener(null);
    addCardIvImageView = null;
    addCardIbDeleteView.setOnClickListener(null);
    addCardIbDeleteView = null;
    addCardIvImageBackView.setOnClickListener(null);
    addCardIvImageBackView = null;
    addCardIbDeleteBackView.setOnClickListener(null);
    addCardIbDeleteBackView = null;
    addCardTitleTvCancelView.setOnClickListener(null);
    addCardTitleTvCancelView = null;
    addCardTitleTvConfirmView.setOnClickListener(null);
    addCardTitleTvConfirmView = null;
    addCardRlReferView.setOnClickListener(null);
    addCardRlReferView = null;
    addCardRlDetailView.setOnClickListener(null);
    addCardRlDetailView = null;
    addCardRlSelectView.setOnClickListener(null);
    addCardRlSelectView = null;

    // Cleared only after all listeners are removed, so that the guard above identifies a finished
    // binding.
    this.target = null;
  }
}
