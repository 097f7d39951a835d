/*
 * Connects RemindActivity's annotated fields to views under a given layout root and sends clicks
 * on the left toolbar text and the add-reminder text to the activity's onClick. The constructor
 * finds each required view by id and casts it to the field's type, failing with the description
 * string when the view is missing or of the wrong type. The two clickable views are kept so unbind
 * can remove their listeners. unbind clears every field and listener and throws
 * IllegalStateException if it is called a second time.
 */
package com.dravinix.memory_butler.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravinix.memory_butler.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class RemindActivity_ViewBinding<T extends RemindActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove this view's click listener; the same holds for the next
     * field.
     */
    private View view2131755549;

    private View view2131755551;

    @UiThread
    public RemindActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.toolbar_tv_left, "field 'toolbarTvLeft' and method 'onClick'");
        target.toolbarTvLeft = Utils.castView(view, R.id.toolbar_tv_left, "field 'toolbarTvLeft'", TextView.class);
        view2131755549 = view;
        // DebouncingOnClickListener hands a click to doClick and drops rapid repeat taps, so a
        // double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.toolbar_tv_title_right_text, "field 'toolbarTvTitleRightText' and method 'onClick'");
        target.toolbarTvTitleRightText = Utils.castView(view, R.id.toolbar_tv_title_right_text, "field 'toolbarTvTitleRightText'", TextView.class);
        view2131755551 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views without click handlers are found and cast in one step.
        target.toolbarTvTitleRight = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_title_right, "field 'toolbarTvTitleRight'", TextView.class);
        target.toolbarTvTitleName = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_title_name, "field 'toolbarTvTitleName'", TextView.class);
        target.remindLv = Utils.findRequiredViewAsType(source, R.id.remind_lv, "field 'remindLv'", SwipeMenuRecyclerView.class);
        target.remindMask = Utils.findRequiredViewAsType(source, R.id.remind_mask, "field 'remindMask'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call fails here instead of touching
        // cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbarTvLeft = null;
        target.toolbarTvTitleRightText = null;
        target.toolbarTvTitleRight = null;
        target.toolbarTvTitleName = null;
        target.remindLv = null;
        target.remindMask = null;

        view2131755549.setOnClickListener(null);
        view2131755549 = null;
        view2131755551.setOnClickListener(null);
        view2131755551 = null;

        this.target = null;
    }
}
