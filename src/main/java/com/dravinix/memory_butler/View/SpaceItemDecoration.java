/*
 * Sets each row's offsets from a fixed space: a bottom offset for VERTICAL, or left and right
 * offsets for HORIZONTAL. Any value other than HORIZONTAL gets the vertical spacing.
 */
package com.dravinix.memory_butler.View;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a gap between the rows of a list: below each row for a vertical list (VERTICAL), on both
 * sides of each card for a horizontal one (HORIZONTAL, half the space a side, so two cards are a
 * whole space apart).
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    public static final int VERTICAL = 1;
    public static final int HORIZONTAL = 2;

    private final int space;
    private final int orientation;

    public SpaceItemDecoration(int space, int orientation) {
        this.space = space;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == HORIZONTAL) {
            // The right side takes the remainder so an odd space is not lost: space 5 gives 2 on
            // the left and 3 on the right.
            outRect.set(space / 2, 0, space - space / 2, 0);
        } else {
            outRect.set(0, 0, 0, space);
        }
    }
}
