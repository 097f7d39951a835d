// Stand-in for yanzhenjie SwipeRecyclerView 1.0.x (not served): a tap on a menu button.
package com.yanzhenjie.recyclerview.swipe;

public interface OnSwipeMenuItemClickListener {

    /**
     * @param closeable      the row whose menu holds the button
     * @param adapterPosition the row's adapter position
     * @param menuPosition   the button's index in its menu
     * @param direction      SwipeMenuRecyclerView.LEFT_DIRECTION or RIGHT_DIRECTION
     */
    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);
}
