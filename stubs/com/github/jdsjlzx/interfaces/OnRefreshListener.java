// Stand-in for LRecyclerView 1.4.x (not served): called when a pull-to-refresh is released.
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {

    /** The refresh header is showing; call LRecyclerView.refreshComplete when done. */
    void onRefresh();
}
