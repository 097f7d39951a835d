// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (not served): a quick adapter with a layout per item type.
package com.chad.library.adapter.base;

import android.util.SparseIntArray;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public static final int LOADING_VIEW = 0x00000222;

    private final SparseIntArray mLayouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        mLayouts.put(type, layoutResId);
    }

    /**
     * Past the items (a caller asking about the row after the last) there is none: the type of
     * the library's load-more row.
     */
    @Override
    public int getItemViewType(int position) {
        T item = getItem(position);
        return item == null ? LOADING_VIEW : item.getItemType();
    }

    @Override
    protected int getLayoutId(int viewType) {
        // An unregistered type throws here, unlike the library, which returns TYPE_NOT_FOUND
        // (-404) and only fails later when inflating.
        int layout = mLayouts.get(viewType, 0);
        if (layout == 0) {
            throw new IllegalStateException("no layout added for item type " + viewType);
        }
        return layout;
    }
}
