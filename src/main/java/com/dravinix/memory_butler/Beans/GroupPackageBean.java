/*
 * Wraps one PackageBean as an expandable row whose inherited children are GroupSelectGroupBean
 * items. It reports item type 2 and level 1 for every instance.
 */
package com.dravinix.memory_butler.Beans;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;

public class GroupPackageBean extends AbstractExpandableItem<GroupSelectGroupBean> implements MultiItemEntity {
    /**
     * The constructor and setter both accept null without a check.
     */
    private PackageBean packageBean;

    public GroupPackageBean(PackageBean packageBean) {
        this.packageBean = packageBean;
    }

    public PackageBean getPackageBean() {
        return packageBean;
    }

    public void setPackageBean(PackageBean packageBean) {
        this.packageBean = packageBean;
    }

    @Override
    public int getItemType() {
        return 2;
    }

    @Override
    public int getLevel() {
        return 1;
    }
}
