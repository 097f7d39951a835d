// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (not served): an item with sub-items that can be shown or hidden.
package com.chad.library.adapter.base.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * While expanded, the adapter's list holds the sub-items right after this item.
 */
public abstract class AbstractExpandableItem<T> {

    private boolean mExpanded = false;
    private List<T> mSubItems;

    public boolean isExpanded() {
        return mExpanded;
    }

    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    /** Null until a sub-item is added. */
    public List<T> getSubItems() {
        return mSubItems;
    }

    public void addSubItem(T subItem) {
        if (mSubItems == null) {
            mSubItems = new ArrayList<>();
        }
        mSubItems.add(subItem);
    }

    /** Depth of this item in the tree. */
    public abstract int getLevel();
}
