/*
 * Binds eighteen views of a card-editing layout into an EditCardActivity and sends clicks from
 * nine of them to the activity's single onClick(View). Because that handler receives the pressed
 * view, it has to tell the nine apart by id. Each clickable view is also kept in a private field
 * here so that unbind can detach its listener later. Views that are only read or filled in, such
 * as the edit texts and the package, refer, detail and group labels, are bound without a listener.
 * Construct on the UI thread, then call unbind exactly once when the views go away.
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

public class EditCardActivity_ViewBinding<T extends EditCardActivity> implements Unbinder {
  protected T target;

  /**
   * Each of the nine private View fields pairs with one clickable view, so unbind can still reach
   * it after the activity's own field has been nulled.
   */
  private View addCardIvImageView;

  private View addCardIbDeleteView;

  private View addCardIvImageBackView;

  private View addCardIbDeleteBackView;

  private View addCardTitleTvCancelView;

  private View addCardTitleTvConfirmView;

  private View addCardRlReferView;

  private View addCardRlDetailView;

  private View addCardRlSelectView;

  /**
   * target is final because every anonymous listener below captures it.
   */
  @UiThread
  public EditCardActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable lookup. findRequiredView throws if the id is absent from source,
    // naming the field and method in its message, and castView checks the type before the view is
    // stored.
    View view;
    target.addCardTvPackage = Utils.findRequiredViewAsType(source, R.id.add_card_tv_package, "field 'addCardTvPackage'", TextView.class);
    // The join button is bound only as a field; no click listener is attached to it in this
    // binding.
    target.addCardIbJoin = Utils.findRequiredViewAsType(source, R.id.add_card_ib_join, "field 'addCardIbJoin'", ImageButton.class);
    target.addCardEtContent = Utils.findRequiredViewAsType(source, R.id.add_card_et_content, "field 'addCardEtContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.add_card_iv_image, "field 'addCardIvImage' and method 'onClick'");
    target.addCardIvImage = Utils.castView(view, R.id.add_card_iv_image, "field 'addCardIvImage'", ImageView.class);
    addCardIvImageView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // a quick double tap on the image reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing p0 lets one handler serve all nine views; here p0 is the add_card_iv_image view.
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
    // The mask frame is bound as a plain field with no listener, so any click handling on it is
    // left to the activity.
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
    // If the layout lacks this toolbar id, construction throws at this point, after several
    // listeners have already been attached.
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
    view = Utils.findRequiredView(source, R.id.add_card_rl_select, "field 'addCardRlSelect' and method 'onClick'");
    target.addCardRlSelect = Utils.castView(view, R.id.add_card_rl_select, "field 'addCardRlSelect'", RelativeLayout.class);
    addCardRlSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Last lookup; once the constructor returns, every one of the eighteen activity fields is
    // non-null.
    target.addCardTvGroup = Utils.findRequiredViewAsType(source, R.id.add_card_tv_group, "field 'addCardTvGroup'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // After the first unbind target is null, so calling unbind again throws instead of repeating
    // the teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the activity's fields drops its references to the view tree; code that reads these
    // fields after unbind gets null.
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
    target.addCardRlSelect = null;
    target.addCardTvGroup = null;

    // Each listener holds target, so removing it breaks the link from the view back to the
    // activity. Nulling the stored view then drops this binding's own reference.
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

    // Cleared last so that the null check at the top marks this binding as spent.
    this.target = null;
  }
}
