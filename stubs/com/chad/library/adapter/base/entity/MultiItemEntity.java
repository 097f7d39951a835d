// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (not served): an item that names its row type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    /** The row type, which BaseMultiItemQuickAdapter.addItemType maps to a layout. */
    int getItemType();
}
