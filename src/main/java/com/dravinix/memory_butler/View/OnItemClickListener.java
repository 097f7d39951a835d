/*
 * A single-method callback that RollPagerView calls when a page is tapped.
 */
package com.dravinix.memory_butler.View;

/**
 * A tap on a page of RollPagerView; position is the page's index in the adapter's real data.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
