/*
 * Wraps one CardBean as a row for a multi-type adapter from the BaseRecyclerViewAdapterHelper
 * library. It adds flags for whether a selection control is shown and whether the row is selected,
 * the name and card count of its group, and a group-level selection flag. getItemType always
 * returns 1, the value such an adapter reads to choose this row's layout.
 */
package com.dravinix.memory_butler.Beans;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dravinix.memory_butler.Beans.greenDao.CardBean;

public class GroupCardBean implements MultiItemEntity {
    private CardBean cardBean;
    private boolean showSelect;
    private boolean isSelect;
    private String groupName;
    /**
     * Stored as given; nothing here recounts it from the group's cards.
     */
    private int groupCardCount;
    private boolean groupSelect;


    public GroupCardBean(CardBean cardBean, boolean showSelect, boolean isSelect, String groupName, int groupCardCount, boolean groupSelect) {
        this.cardBean = cardBean;
        this.showSelect = showSelect;
        this.isSelect = isSelect;
        this.groupName = groupName;
        this.groupCardCount = groupCardCount;
        this.groupSelect = groupSelect;
    }

    /**
     * Leaves groupSelect at its default of false. Callers that need it true must use the
     * six-argument constructor or call setGroupSelect.
     */
    public GroupCardBean(CardBean cardBean, boolean showSelect, boolean isSelect, String groupName, int groupCardCount) {
        this.cardBean = cardBean;
        this.showSelect = showSelect;
        this.isSelect = isSelect;
        this.groupName = groupName;
        this.groupCardCount = groupCardCount;
    }

    public CardBean getCardBean() {
        return cardBean;
    }

    public void setCardBean(CardBean cardBean) {
        this.cardBean = cardBean;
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

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupCardCount() {
        return groupCardCount;
    }

    public void setGroupCardCount(int groupCardCount) {
        this.groupCardCount = groupCardCount;
    }

    public boolean isGroupSelect() {
        return groupSelect;
    }

    public void setGroupSelect(boolean groupSelect) {
        this.groupSelect = groupSelect;
    }



    @Override
    public int getItemType() {
        return 1;
    }
}
