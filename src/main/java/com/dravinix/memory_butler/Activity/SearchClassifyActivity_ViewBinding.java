/*
 * Connects SearchClassifyActivity's annotated fields to the views under a layout root and routes
 * clicks on imageView3, the title text and the search toolbar to the activity's onViewClicked.
 * Each required view is found by id and cast to its field type, and the lookup fails with the
 * description string if the view is missing or of the wrong type. The three clickable views are
 * stored so unbind can take off their listeners. unbind then clears every field, and a second call
 * throws IllegalStateException.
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

public class SearchClassifyActivity_ViewBinding<T extends SearchClassifyActivity> implements Unbinder {
    protected T target;

    /**
     * Stored only so unbind can remove this view's click listener; the next two fields serve the
     * same purpose.
     */
    private View view2131755699;

    private View view2131755195;

    private View view2131755671;

    @UiThread
    public SearchClassifyActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.imageView3, "field 'imageView3' and method 'onViewClicked'");
        target.imageView3 = Utils.castView(view, R.id.imageView3, "field 'imageView3'", ImageView.class);
        view2131755699 = view;
        // All three clickable views forward to the same onViewClicked, which receives the clicked
        // view to tell them apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.TextIcon = Utils.findRequiredViewAsType(source, R.id.TextIcon, "field 'TextIcon'", ImageView.class);
        target.TextSearch = Utils.findRequiredViewAsType(source, R.id.TextSearch, "field 'TextSearch'", EditText.class);
        target.SearchEditAndText = Utils.findRequiredViewAsType(source, R.id.SearchEditAndText, "field 'SearchEditAndText'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.toolbar_tv_title_name, "field 'toolbarTvTitleName' and method 'onViewClicked'");
        target.toolbarTvTitleName = Utils.castView(view, R.id.toolbar_tv_title_name, "field 'toolbarTvTitleName'", TextView.class);
        view2131755195 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.search_toolbar, "field 'searchToolbar' and method 'onViewClicked'");
        target.searchToolbar = Utils.castView(view, R.id.search_toolbar, "field 'searchToolbar'", Toolbar.class);
        view2131755671 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // This container is bound as a field only, with no click handler, unlike in the search
        // activity binding.
        target.fragmentBlogDetail = Utils.findRequiredViewAsType(source, R.id.fragment_blog_detail, "field 'fragmentBlogDetail'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means the bindings were already cleared, so a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.imageView3 = null;
        target.TextIcon = null;
        target.TextSearch = null;
        target.SearchEditAndText = null;
        target.toolbarTvTitleName = null;
        target.searchToolbar = null;
        target.fragmentBlogDetail = null;

        // Listeners are removed and the references dropped so the views no longer call back into
        // the activity after unbinding.
        view2131755699.setOnClickListener(null);
        view2131755699 = null;
        view2131755195.setOnClickListener(null);
        view2131755195 = null;
        view2131755671.setOnClickListener(null);
        view2131755671 = null;

        this.target = null;
    }
}
