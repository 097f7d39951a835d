/*
 * Holds a helper that scrolls a card RecyclerView, casting its layout manager to
 * LinearLayoutManager.
 */
package com.dravinix.memory_butler.Utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class CardListCommonUtil {

    /**
     * 滚动到中间位置
     *
     * @param cardList recyclerview
     * @param index    居中显示的position
     */
    public static void scrollToCenter(RecyclerView cardList, int index) {
        if (cardList.getLayoutManager() != null) {
            // The item after index is aligned to the top edge with no offset. For example, index 4
            // puts position 5 at the top; index -1 becomes 0, and smaller values do nothing.
            index = index + 1;
            if (index >= 0) {
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) cardList
                        .getLayoutManager();
                mLayoutManager.scrollToPositionWithOffset(index, 0);

            }
        }
    }
}
