/*
 * Looks up the add-card screen's views under a given root view, stores them into AddCardActivity's
 * fields, and routes clicks from eleven of those views to the activity's single onClick method.
 * The constructor does all lookups and listener wiring in one pass, so the activity's fields are
 * usable as soon as it returns. The target and each clickable view are kept in fields so that
 * unbind can null the activity's 21 view fields, detach every click listener, and mark the binding
 * as cleared. unbind must be called at most once, on the UI thread, after construction.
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

public class AddCardActivity_ViewBinding<T extends AddCardActivity> implements Unbinder {
  /**
   * Kept so unbind can reach the activity's fields; it becomes null after unbind, and a second
   * unbind call then throws.
   */
  protected T target;

  /**
   * Each view field below holds one clickable view found in the constructor, so unbind can remove
   * its listener without looking the view up again.
   */
  private View view2131755200;

  private View view2131755202;

  private View view2131755203;

  private View view2131755208;

  private View view2131755209;

  private View view2131755193;

  private View view2131755194;

  private View view2131755210;

  private View view2131755212;

  private View view2131755214;

  private View view2131755196;

  @UiThread
  public AddCardActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.addCardTvPackage = Utils.findRequiredViewAsType(source, R.id.add_card_tv_package, "field 'addCardTvPackage'", TextView.class);
    // The view is fetched untyped first because it is used twice: cast into the typed field, and
    // given a click listener.
    view = Utils.findRequiredView(source, R.id.add_card_ib_join, "field 'addCardIbJoin' and method 'onClick'");
    target.addCardIbJoin = Utils.castView(view, R.id.add_card_ib_join, "field 'addCardIbJoin'", ImageButton.class);
    // Stored so unbind can later call setOnClickListener(null) on this exact view.
    view2131755200 = view;
    // The debouncing listener drops a click that arrives while a previous click from any debounced
    // view is still being handled, so a fast double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All eleven listeners call the same method, so the activity must tell the views apart by
        // their id inside onClick.
        target.onClick(v);
      }
    });
    target.addCardEtContent = Utils.findRequiredViewAsType(source, R.id.add_card_et_content, "field 'addCardEtContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.add_card_iv_image, "field 'addCardIvImage' and method 'onClick'");
    target.addCardIvImage = Utils.castView(view, R.id.add_card_iv_image, "field 'addCardIvImage'", ImageView.class);
    view2131755202 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_card_ib_delete, "field 'addCardIbDelete' and method 'onClick'");
    target.addCardIbDelete = Utils.castView(view, R.id.add_card_ib_delete, "field 'addCardIbDelete'", ImageButton.class);
    view2131755203 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.addCardEtContentBack = Utils.findRequiredViewAsType(source, R.id.add_card_et_content_back, "field 'addCardEtContentBack'", EditText.class);
    view = Utils.findRequiredView(source, R.id.add_card_iv_image_back, "field 'addCardIvImageBack' and method 'onClick'");
    target.addCardIvImageBack = Utils.castView(view, R.id.add_card_iv_image_back, "field 'addCardIvImageBack'", ImageView.class);
    view2131755208 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_card_ib_delete_back, "field 'addCardIbDeleteBack' and method 'onClick'");
    target.addCardIbDeleteBack = Utils.castView(view, R.id.add_card_ib_delete_back, "field 'addCardIbDeleteBack'", ImageButton.class);
    view2131755209 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_card_title_tv_cancel, "field 'addCardTitleTvCancel' and method 'onClick'");
    target.addCardTitleTvCancel = Utils.castView(view, R.id.add_card_title_tv_cancel, "field 'addCardTitleTvCancel'", TextView.class);
    view2131755193 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_card_title_tv_confirm, "field 'addCardTitleTvConfirm' and method 'onClick'");
    target.addCardTitleTvConfirm = Utils.castView(view, R.id.add_card_title_tv_confirm, "field 'addCardTitleTvConfirm'", TextView.class);
    view2131755194 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.addCardRlImage = Utils.findRequiredViewAsType(source, R.id.add_card_rl_image, "field 'addCardRlImage'", RelativeLayout.class);
    // Kept as a plain View with no cast, so any view type under this id is accepted.
    target.addCardView = Utils.findRequiredView(source, R.id.add_card_view, "field 'addCardView'");
    target.addCardRlImageBack = Utils.findRequiredViewAsType(source, R.id.add_card_rl_image_back, "field 'addCardRlImageBack'", RelativeLayout.class);
    target.addCardFlMask = Utils.findRequiredViewAsType(source, R.id.add_card_fl_mask, "field 'addCardFlMask'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.add_card_rl_refer, "field 'addCardRlRefer' and method 'onClick'");
    target.addCardRlRefer = Utils.castView(view, R.id.add_card_rl_refer, "field 'addCardRlRefer'", RelativeLayout.class);
    view2131755210 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.addCardTvDetail = Utils.findRequiredViewAsType(source, R.id.add_card_tv_detail, "field 'addCardTvDetail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_card_rl_detail, "field 'addCardRlDetail' and method 'onClick'");
    target.addCardRlDetail = Utils.castView(view, R.id.add_card_rl_detail, "field 'addCardRlDetail'", RelativeLayout.class);
    view2131755212 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.addCardTvRefer = Utils.findRequiredViewAsType(source, R.id.add_card_tv_refer, "field 'addCardTvRefer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_card_tv_web_add, "field 'addCardTvWebAdd' and method 'onClick'");
    target.addCardTvWebAdd = Utils.castView(view, R.id.add_card_tv_web_add, "field 'addCardTvWebAdd'", TextView.class);
    view2131755214 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.addCardTvGroup = Utils.findRequiredViewAsType(source, R.id.add_card_tv_group, "field 'addCardTvGroup'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_card_rl_select, "field 'addCardRlSelect' and method 'onClick'");
    target.addCardRlSelect = Utils.castView(view, R.id.add_card_rl_select, "field 'addCardRlSelect'", RelativeLayout.class);
    view2131755196 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Copies the field to a local first, so a second call fails fast with a clear message instead
    // of a NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields stops the activity from holding its views after they are no longer in
    // use.
    target.addCardTvPackage = null;
    target.addCardIbJoin = null;
    target.addCardEtContent = null;
    target.addCardIvImage = null;
    target.addCardIbDelete = null;
    target.addCardEtContentBack = null;
    target.addCardIvImageBack = null;
    target.addCardIbDeleteBack = null;
    target.addCardTitleTvCancel = null;
    target.addCardTitleTvConfirm = null;
    target.addCardRlImage = null;
    target.addCardView = null;
    target.addCardRlImageBack = null;
    target.addCardFlMask = null;
    target.addCardRlRefer = null;
    target.addCardTvDetail = null;
    target.addCardRlDetail = null;
    target.addCardTvRefer = null;
    target.addCardTvWebAdd = null;
    target.addCardTvGroup = null;
    target.addCardRlSelect = null;

    // Each listener is an anonymous class that captures target, so a view that outlives the
    // activity would keep it reachable unless its listener is removed here.
    view2131755200.setOnClickListener(null);
    view2131755200 = null;
    view2131755202.setOnClickListener(null);
    view2131755202 = null;
    view2131755203.setOnClickListener(null);
    view2131755203 = null;
    view2131755208.setOnClickListener(null);
    view2131755208 = null;
    view2131755209.setOnClickListener(null);
    view2131755209 = null;
    view2131755193.setOnClickListener(null);
    view2131755193 = null;
    view2131755194.setOnClickListener(null);
    view2131755194 = null;
    view2131755210.setOnClickListener(null);
    view2131755210 = null;
    view2131755212.setOnClickListener(null);
    view2131755212 = null;
    view2131755214.setOnClickListener(null);
    view2131755214 = null;
    view2131755196.setOnClickListener(null);
    view2131755196 = null;

    // Cleared last. The null check at the top relies on this to reject a repeated unbind.
    this.target = null;
  }
}
