/*
 * Maps a long row of pager positions onto a few real pages. getCount reports 2 * LOOP_HALF
 * positions once there are two or more real pages, toRealPosition folds a position back with a
 * modulo, and startPosition gives a multiple of the count near the middle. Pages are built through
 * the subclass's getView, and notifyDataSetChanged also tells the owning RollPagerView.
 */
package com.dravinix.memory_butler.View;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * The pages of a RollPagerView, going round: with two or more real pages the pager has a very long
 * row of positions, position p showing real page p % getRealCount(), so it can go on forwards and
 * backwards from the middle. Subclasses make the view of a real page.
 */
public abstract class LoopPagerAdapter extends PagerAdapter {

    /** Positions on each side of the start; a user would not page through them. */
    static final int LOOP_HALF = 100000;

    private final RollPagerView viewPager;

    public LoopPagerAdapter(RollPagerView viewPager) {
        this.viewPager = viewPager;
    }

    /** The view of real page position (0 .. getRealCount() - 1). */
    public abstract View getView(ViewGroup container, int position);

    public abstract int getRealCount();

    /** The real page of a pager position. */
    int toRealPosition(int position) {
        int count = getRealCount();
        return count == 0 ? 0 : position % count;
    }

    /** The first pager position: real page 0, in the middle of the row when it loops. */
    int startPosition() {
        int count = getRealCount();
        // Rounds LOOP_HALF down to a multiple of count so the start shows real page 0: with 3
        // pages, 100000 - 100000 % 3 = 99999, and 99999 % 3 = 0.
        return count > 1 ? LOOP_HALF - LOOP_HALF % count : 0;
    }

    @Override
    public int getCount() {
        int count = getRealCount();
        // With 0 or 1 page there is no row: the pager gets the plain count and does not loop.
        return count > 1 ? 2 * LOOP_HALF : count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(container, toRealPosition(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        viewPager.onDataChanged();
    }
}
