/*
 * Pairs a GroupBean with a PackageBean as a child row for a multi-type adapter. It adds flags for
 * being the last row, for showing a package selection control, and for being selected. getItemType
 * returns 0 for every instance.
 */
package com.dravinix.memory_butler.Beans;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dravinix.memory_butler.Beans.greenDao.GroupBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;

public class GroupSelectGroupBean implements MultiItemEntity {
    private GroupBean groupBean;
    private PackageBean packageBean;
    /**
     * Holds whatever the caller passes; nothing here checks it against the row's actual position.
     */
    private boolean last;
    private boolean show_select_package;
    private boolean is_selected;
    public GroupSelectGroupBean(GroupBean groupBean,PackageBean packageBean, boolean last, boolean show_select_package, boolean is_selected) {
        this.groupBean = groupBean;
        this.packageBean = packageBean;
        this.last = last;
        this.show_select_package = show_select_package;
        this.is_selected = is_selected;
    }

    /**
     * Leaves is_selected at false. Use the five-argument constructor or setIs_selected to start a
     * row as selected.
     */
    public GroupSelectGroupBean(GroupBean groupBean,PackageBean packageBean, boolean last, boolean show_select_package) {
        this.groupBean = groupBean;
        this.packageBean = packageBean;
        this.last = last;
        this.show_select_package = show_select_package;
    }

    public GroupBean getGroupBean() {
        return groupBean;
    }

    public void setGroupBean(GroupBean groupBean) {
        this.groupBean = groupBean;
    }

    public PackageBean getPackageBean() {
        return packageBean;
    }

    public void setPackageBean(PackageBean packageBean) {
        this.packageBean = packageBean;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public boolean isShow_select_package() {
        return show_select_package;
    }

    public void setShow_select_package(boolean show_select_package) {
        this.show_select_package = show_select_package;
    }

    /**
     * Accessor names add an is prefix to the field names, which gives isIs_selected and
     * isShow_select_package.
     */
    public boolean isIs_selected() {
        return is_selected;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
