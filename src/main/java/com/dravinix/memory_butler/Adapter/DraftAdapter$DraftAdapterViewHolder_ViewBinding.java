/*
 * Binds the six child views of a DraftAdapter.DraftAdapterViewHolder by resource id, checking each
 * view's type. After unbind() they are released again. One instance serves a single holder and can
 * be unbound only once.
 */
package com.dravinix.memory_butler.Adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravinix.memory_butler.R;

public class DraftAdapter$DraftAdapterViewHolder_ViewBinding<T extends DraftAdapter.DraftAdapterViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DraftAdapter$DraftAdapterViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // If an id is not in the layout or its view is of a different class, this throws while the
    // holder is being built.
    target.itemDraftIvImage = Utils.findRequiredViewAsType(source, R.id.item_draft_iv_image, "field 'itemDraftIvImage'", ImageView.class);
    target.itemDraftTvContent = Utils.findRequiredViewAsType(source, R.id.item_draft_tv_content, "field 'itemDraftTvContent'", TextView.class);
    target.itemDraftRlTop = Utils.findRequiredViewAsType(source, R.id.item_draft_rl_top, "field 'itemDraftRlTop'", LinearLayout.class);
    target.itemDraftIbEdit = Utils.findRequiredViewAsType(source, R.id.item_draft_ib_edit, "field 'itemDraftIbEdit'", ImageButton.class);
    target.itemDraftTvPackageName = Utils.findRequiredViewAsType(source, R.id.item_draft_tv_package_name, "field 'itemDraftTvPackageName'", TextView.class);
    target.itemDraftRlMain = Utils.findRequiredViewAsType(source, R.id.item_draft_rl_main, "field 'itemDraftRlMain'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemDraftIvImage = null;
    target.itemDraftTvContent = null;
    target.itemDraftRlTop = null;
    target.itemDraftIbEdit = null;
    target.itemDraftTvPackageName = null;
    target.itemDraftRlMain = null;

    this.target = null;
  }
}
