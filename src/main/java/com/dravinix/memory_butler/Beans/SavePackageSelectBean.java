/*
 * A plain mutable holder: each field has a getter and a setter and there is no logic, so callers
 * decide what every field holds.
 */
package com.dravinix.memory_butler.Beans;

/**
 * The package and group last chosen for new cards, kept in SharedPreferences by SharePrePUtil.
 */
public class SavePackageSelectBean {

    private String packageName;
    private String groupName;
    /**
     * The last pair sits beside the current pair, but nothing here copies one into the other, so
     * each setter has to be called on its own.
     */
    private String lastPackageName;
    private String lastGroupName;
    /**
     * False on a new bean until it is set.
     */
    private boolean autoLearn;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getLastPackageName() {
        return lastPackageName;
    }

    public void setLastPackageName(String lastPackageName) {
        this.lastPackageName = lastPackageName;
    }

    public String getLastGroupName() {
        return lastGroupName;
    }

    public void setLastGroupName(String lastGroupName) {
        this.lastGroupName = lastGroupName;
    }

    public boolean isAutoLearn() {
        return autoLearn;
    }

    public void setAutoLearn(boolean autoLearn) {
        this.autoLearn = autoLearn;
    }
}
