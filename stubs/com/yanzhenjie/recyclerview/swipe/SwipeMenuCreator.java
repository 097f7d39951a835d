// Stand-in for yanzhenjie SwipeRecyclerView 1.0.x (not served): builds the menus of a row type.
package com.yanzhenjie.recyclerview.swipe;

/**
 * Called once for each new row view, with the adapter's view type of that row.
 */
public interface SwipeMenuCreator {

    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}
