// Stand-in for LRecyclerView 1.4.x (not served): the pull-to-refresh header that LRecyclerView shows.
package com.github.jdsjlzx.interfaces;

import android.view.View;

/**
 * LRecyclerView places the header view above the first row and uncovers it as the list is pulled
 * down; the header's own measured height is the pull that starts a refresh. The header only shows
 * the state it is told.
 */
public interface IRefreshHeader {

    /** The view to show; LRecyclerView measures it at its natural height. */
    View getHeaderView();

    /** Hidden or pulled less than its height: releasing now would not refresh. */
    void onReset();

    /** Pulled past its height: releasing now starts a refresh. */
    void onPrepare();

    /** Released past its height: the refresh listener is running. */
    void onRefreshing();

    /** LRecyclerView.refreshComplete was called; the header then slides away and gets onReset. */
    void refreshComplete();
}
