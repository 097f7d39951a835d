/*
 * Wraps LinearLayoutManager's layout pass so that an IndexOutOfBoundsException thrown while laying
 * out children is logged under TAG and stops there; scrolling, measuring and the vertical default
 * from the one-argument constructor all come from the parent unchanged.
 */
package com.dravinix.memory_butler.View;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * A LinearLayoutManager for lists whose data is changed in place by paging and by other screens
 * (the card lists and their previews): a layout pass that meets an index the adapter has not yet
 * reported keeps the rows it has instead of crashing, and the next notify lays them out again.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    private static final String TAG = "WrapContentLLM";

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Only IndexOutOfBoundsException is caught here; any other exception from the parent's
            // layout still reaches RecyclerView, and the rows keep the layout they had before this
            // pass.
            Log.e(TAG, "onLayoutChildren: " + e.getMessage());
        }
    }
}
