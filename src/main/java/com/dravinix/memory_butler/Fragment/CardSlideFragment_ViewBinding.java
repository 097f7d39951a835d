/*
 * Binds views from an inflated layout into the fields of a CardSlideFragment, or a subclass, and
 * later clears them. The constructor looks up each view by resource id inside the given source
 * view and assigns it to the target's field. Butter Knife's required lookups throw if an id is
 * missing or a view has the wrong type. unbind nulls the same fields and then drops the target.
 * The constructor must run first, and unbind may succeed only once.
 */
package com.dravinix.memory_butler.Fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.View.CardSlidePanel;

public class CardSlideFragment_ViewBinding<T extends CardSlideFragment> implements Unbinder {
  /**
   * Kept so unbind can reach the bound fields; it becomes null after unbind, and the guard there
   * uses that to detect a second call.
   */
  protected T target;

  @UiThread
  public CardSlideFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.topLayout = Utils.findRequiredViewAsType(source, R.id.card_top_layout, "field 'topLayout'", ViewGroup.class);
    // Both buttons are bound as plain View with no cast, so these two fields must be declared with
    // a type that a View can be assigned to.
    target.cardLeftBtn = Utils.findRequiredView(source, R.id.card_left_btn, "field 'cardLeftBtn'");
    target.cardRightBtn = Utils.findRequiredView(source, R.id.card_right_btn, "field 'cardRightBtn'");
    target.cardBottomLayout = Utils.findRequiredViewAsType(source, R.id.card_bottom_layout, "field 'cardBottomLayout'", LinearLayout.class);
    target.homeName = Utils.findRequiredViewAsType(source, R.id.fake_home_name, "field 'homeName'", RelativeLayout.class);
    target.fakeHomeTvLearningNum = Utils.findRequiredViewAsType(source, R.id.fake_home_tv_learning_num, "field 'fakeHomeTvLearningNum'", TextView.class);
    target.fakeHomeTvLearnNum = Utils.findRequiredViewAsType(source, R.id.fake_home_tv_learn_num, "field 'fakeHomeTvLearnNum'", TextView.class);
    target.fakeHomeTvLearnedNum = Utils.findRequiredViewAsType(source, R.id.fake_home_tv_learned_num, "field 'fakeHomeTvLearnedNum'", TextView.class);
    target.tvMenuFakeHomeNum = Utils.findRequiredViewAsType(source, R.id.tv_menu_fake_home_num, "field 'tvMenuFakeHomeNum'", TextView.class);
    target.cardSlideIvBackground = Utils.findRequiredViewAsType(source, R.id.card_slide_iv_background, "field 'cardSlideIvBackground'", ImageView.class);
    target.cardSlidePanel = Utils.findRequiredViewAsType(source, R.id.card_slide_panel, "field 'cardSlidePanel'", CardSlidePanel.class);
    target.cardTopLayoutIbReturn = Utils.findRequiredViewAsType(source, R.id.card_top_layout_ib_return, "field 'cardTopLayoutIbReturn'", ImageButton.class);
    target.cardTopLayoutIbMore = Utils.findRequiredViewAsType(source, R.id.card_top_layout_ib_more, "field 'cardTopLayoutIbMore'", ImageButton.class);
  }

  /**
   * Any binding that extends this one and overrides unbind must call this version.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails loudly instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topLayout = null;
    target.cardLeftBtn = null;
    target.cardRightBtn = null;
    target.cardBottomLayout = null;
    target.homeName = null;
    target.fakeHomeTvLearningNum = null;
    target.fakeHomeTvLearnNum = null;
    target.fakeHomeTvLearnedNum = null;
    target.tvMenuFakeHomeNum = null;
    target.cardSlideIvBackground = null;
    target.cardSlidePanel = null;
    target.cardTopLayoutIbReturn = null;
    target.cardTopLayoutIbMore = null;

    // Dropping the target last is what makes the guard above throw on any later call.
    this.target = null;
  }
}
