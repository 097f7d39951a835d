/*
 * Holds one GROUP_BEAN row as a plain greenDAO entity with no logic of its own. GroupBeanDao fills
 * it through the all-arguments constructor or the setters when it reads a cursor, and reads it
 * back through the getters when it binds an insert or update.
 */
package com.dravinix.memory_butler.Beans.greenDao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A card group inside a package. group_id is the server's id (a local new group uses its
 * creation time); groupUpType is the upload state: 0 or 1 in step with the server, 2 created,
 * 3 renamed, 4 deleted here and not yet sent.
 */
@Entity
public class GroupBean {
    /**
     * Null until the first insert. GroupBeanDao then copies the row id SQLite assigned back into
     * it through setId.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * Boxed, so a null value is stored as a NULL column instead of 0.
     */
    private Integer group_id;
    private String title;
    private int create_at;
    private String package_uuid;
    private Integer rank;
    /**
     * A GroupBean made with the no-argument constructor starts at 0 here, which the class comment
     * counts as in step with the server. A new local group therefore reads as in step until it is
     * set to 2.
     */
    private int groupUpType;

    /**
     * Parameters follow the table's column order, which readEntity relies on. title and
     * package_uuid are both String, so swapping them still compiles.
     */
    public GroupBean(Long id, Integer group_id, String title, int create_at, String package_uuid,
            Integer rank, int groupUpType) {
        this.id = id;
        this.group_id = group_id;
        this.title = title;
        this.create_at = create_at;
        this.package_uuid = package_uuid;
        this.rank = rank;
        this.groupUpType = groupUpType;
    }

    public GroupBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getGroup_id() {
        return this.group_id;
    }

    public void setGroup_id(Integer group_id) {
        this.group_id = group_id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCreate_at() {
        return this.create_at;
    }

    public void setCreate_at(int create_at) {
        this.create_at = create_at;
    }

    public String getPackage_uuid() {
        return this.package_uuid;
    }

    public void setPackage_uuid(String package_uuid) {
        this.package_uuid = package_uuid;
    }

    public Integer getRank() {
        return this.rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public int getGroupUpType() {
        return this.groupUpType;
    }

    public void setGroupUpType(int groupUpType) {
        this.groupUpType = groupUpType;
    }
}
