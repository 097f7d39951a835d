/*
 * Wraps one GroupBean as an expandable header row whose children, held by AbstractExpandableItem,
 * are GroupCardBean rows. It carries the same show-selection and selected flags as those rows,
 * plus a stored card count. getItemType returns 0 and getLevel returns 1 for every instance.
 */
package com.dravinix.memory_butler.Beans;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dravinix.memory_butler.Beans.greenDao.GroupBean;

public class GroupGroupBean extends AbstractExpandableItem<GroupCardBean> implements MultiItemEntity {
    private GroupBean groupBean;
    private boolean showSelect;
    private boolean isSelect;
    /**
     * Set only by the constructor and its setter. It is not derived from the size of the inherited
     * child list, so the two can differ.
     */
    private int groupCardCount;

    public GroupGroupBean(GroupBean groupBean, boolean showSelect, boolean isSelect, int groupCardCount) {
        this.groupBean = groupBean;
        this.showSelect = showSelect;
        this.isSelect = isSelect;
        this.groupCardCount = groupCardCount;
    }

    public int getGroupCardCount() {
        return groupCardCount;
    }

    public void setGroupCardCount(int groupCardCount) {
        this.groupCardCount = groupCardCount;
    }

    public GroupBean getGroupBean() {
        return groupBean;
    }

    public void setGroupBean(GroupBean groupBean) {
        this.groupBean = groupBean;
    }

    public boolean isShowSelect() {
        return showSelect;
    }

    public void setShowSelect(boolean showSelect) {
        this.showSelect = showSelect;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * Reports a fixed level of 1 whatever position the item takes in the list.
     */
    @Override
    public int getLevel() {
        return 1;
    }
}
