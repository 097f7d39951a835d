/*
 * A View that implements the load-more footer interface of the LRecyclerView library. getFootView
 * returns null and the four state callbacks have empty bodies. Its constructors pass their
 * arguments straight to View's standard constructors, so it can be built in code or inflated from
 * XML with attributes and a style.
 */
package com.dravinix.memory_butler.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.jdsjlzx.interfaces.ILoadMoreFooter;

/**
 * 自定义loading 视图
 */

public class LrecyclerLoadingView extends View implements ILoadMoreFooter {


    public LrecyclerLoadingView(Context context) {
        super(context);
    }

    public LrecyclerLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LrecyclerLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LrecyclerLoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returns null rather than this view.
     */
    @Override
    public View getFootView() {
        return null;
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onNoMore() {

    }

    @Override
    public void onReset() {

    }
}
