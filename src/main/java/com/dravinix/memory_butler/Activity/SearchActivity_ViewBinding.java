/*
 * Connects SearchActivity's annotated fields to the views under a layout root and sends clicks on
 * the title text and on the fragment_blog_detail container to the activity's onClick. Each
 * required view is looked up by id and cast to its field type, failing with the description string
 * if it is absent or of the wrong type. The two clicked views are kept so unbind can detach their
 * listeners. unbind nulls every field and throws IllegalStateException on a repeated call.
 */
package com.dravinix.memory_butler.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravinix.memory_butler.R;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
    protected T target;

    /**
     * Held only so unbind can remove the click listener set on this view; the next field serves
     * the same purpose.
     */
    private View view2131755195;

    private View view2131755670;

    @UiThread
    public SearchActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.TextIcon = Utils.findRequiredViewAsType(source, R.id.TextIcon, "field 'TextIcon'", ImageView.class);
        target.TextSearch = Utils.findRequiredViewAsType(source, R.id.TextSearch, "field 'TextSearch'", EditText.class);
        target.SearchEditAndText = Utils.findRequiredViewAsType(source, R.id.SearchEditAndText, "field 'SearchEditAndText'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.toolbar_tv_title_name, "field 'toolbarTvTitleName' and method 'onClick'");
        target.toolbarTvTitleName = Utils.castView(view, R.id.toolbar_tv_title_name, "field 'toolbarTvTitleName'", TextView.class);
        view2131755195 = view;
        // Repeated fast taps are dropped by the debouncing listener before reaching onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.searchToolbar = Utils.findRequiredViewAsType(source, R.id.search_toolbar, "field 'searchToolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.fragment_blog_detail, "field 'fragmentBlogDetail' and method 'onClick'");
        target.fragmentBlogDetail = Utils.castView(view, R.id.fragment_blog_detail, "field 'fragmentBlogDetail'", LinearLayout.class);
        view2131755670 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target shows the bindings were already cleared, so a repeated unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.TextIcon = null;
        target.TextSearch = null;
        target.SearchEditAndText = null;
        target.toolbarTvTitleName = null;
        target.searchToolbar = null;
        target.fragmentBlogDetail = null;

        view2131755195.setOnClickListener(null);
        view2131755195 = null;
        view2131755670.setOnClickListener(null);
        view2131755670 = null;

        this.target = null;
    }
}
