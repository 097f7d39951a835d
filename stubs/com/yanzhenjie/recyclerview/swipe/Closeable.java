// Stand-in for yanzhenjie SwipeRecyclerView 1.0.x (not served): a row whose menu can be closed.
package com.yanzhenjie.recyclerview.swipe;

public interface Closeable {

    /**
     * Slides the row back over its open menu.
     */
    void smoothCloseMenu();
}
