/*
 * Stores one card's learning-progress record within a package, identified by card_uuid and
 * package_uuid, with counters, a finish marker and several int flags. The full constructor fills
 * every field except fristCreate. The short one fills the first nine and leaves period_id,
 * add_way, isSync and ignore at 0. fristCreate changes only through its setter, and clone gives a
 * shallow field copy.
 */
package com.dravinix.memory_butler.Beans.greenDao;

/**
 * Implements Cloneable but, unlike CardBean, neither Serializable nor Parcelable, so it cannot be
 * passed in a Bundle directly.
 */
public class CardLearnPeriod implements Cloneable {
    private Long id;
    private String card_uuid;
    private String package_uuid;
    private int package_learn_times;
    private int finish_period;
    private int finish_at;
    private String review_action;
    /**
     * 版本号
     */
    private int package_version_no;
    /**
     * 是否学习完毕
     */
    private int is_finished;
    /**
     * 当前复习周期id
     */
    private int period_id;
    /**
     * 添加方式 1：手动添加，2：推荐添加
     */
    private int add_way;
    /**
     * 是否同步服务器
     */
    private int isSync;
    /***
     * 学习进度数据是否需要删除的标识
     */
    private int ignore;

    /**
     * Boxed and initialized to false; neither constructor touches it, so it stays false until
     * setFristCreate is called. Passing null makes later unboxing into a boolean throw.
     */
    private Boolean fristCreate = false;

    public CardLearnPeriod() {
    }


    /**
     * The isIgnore parameter is stored in ignore. Many adjacent int parameters accept swapped
     * arguments without a compile error, so call sites must follow this exact order.
     */
    public CardLearnPeriod(Long id, String card_uuid, String package_uuid, int package_learn_times,
                           int finish_period, int finish_at, String review_action, int package_version_no,
                           int is_finished, int period_id, int add_way, int isSync, int isIgnore) {
        this.id = id;
        this.card_uuid = card_uuid;
        this.package_uuid = package_uuid;
        this.package_learn_times = package_learn_times;
        this.finish_period = finish_period;
        this.finish_at = finish_at;
        this.review_action = review_action;
        this.package_version_no = package_version_no;
        this.is_finished = is_finished;
        this.period_id = period_id;
        this.add_way = add_way;
        this.isSync = isSync;
        this.ignore = isIgnore;
    }

    /**
     * Short constructor. The finish_at argument is a long and is stored narrowed to int.
     * period_id, add_way, isSync and ignore stay 0.
     */
    public CardLearnPeriod(Long id, String card_uuid, String package_uuid, int package_learn_times,
                           int finish_period, long finish_at, String review_action, int package_version_no,
                           int is_finished) {
        this.id = id;
        this.card_uuid = card_uuid;
        this.package_uuid = package_uuid;
        this.package_learn_times = package_learn_times;
        this.finish_period = finish_period;
        // The cast keeps the low 32 bits: values up to 2147483647 pass unchanged, while
        // 2147483648L becomes -2147483648.
        this.finish_at = (int) finish_at;
        this.review_action = review_action;
        this.package_version_no = package_version_no;
        this.is_finished = is_finished;
    }

    public int getIs_finished() {
        return is_finished;
    }

    public void setIs_finished(int is_finished) {
        this.is_finished = is_finished;
    }

    public int getPackage_version_no() {
        return package_version_no;
    }

    public void setPackage_version_no(int package_version_no) {
        this.package_version_no = package_version_no;
    }

    public String getReview_action() {
        return review_action;
    }

    public void setReview_action(String review_action) {
        this.review_action = review_action;
    }

    public int getFinish_period() {
        return finish_period;
    }

    public void setFinish_period(int finish_period) {
        this.finish_period = finish_period;
    }

    public int getPackage_learn_times() {
        return package_learn_times;
    }

    public void setPackage_learn_times(int package_learn_times) {
        this.package_learn_times = package_learn_times;
    }

    public String getPackage_uuid() {
        return package_uuid;
    }

    public void setPackage_uuid(String package_uuid) {
        this.package_uuid = package_uuid;
    }

    public String getCard_uuid() {
        return card_uuid;
    }

    public void setCard_uuid(String card_uuid) {
        this.card_uuid = card_uuid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getFinish_at() {
        return finish_at;
    }

    public void setFinish_at(int finish_at) {
        this.finish_at = finish_at;
    }

    public int getPeriod_id() {
        return period_id;
    }

    public void setPeriod_id(int period_id) {
        this.period_id = period_id;
    }

    public int getAdd_way() {
        return add_way;
    }

    public void setAdd_way(int add_way) {
        this.add_way = add_way;
    }

    public int getIsSync() {
        return isSync;
    }

    public void setIsSync(int isSync) {
        this.isSync = isSync;
    }

    public int getIgnore() {
        return ignore;
    }

    /**
     * Writes the same ignore field that getIgnore returns, even though the parameter is named
     * isIgnore.
     */
    public void setIgnore(int isIgnore) {
        this.ignore = isIgnore;
    }

    public Boolean getFristCreate() {
        return fristCreate;
    }

    public void setFristCreate(Boolean fristCreate) {
        this.fristCreate = fristCreate;
    }

    /**
     * Shallow copy through Object.clone: the strings and the Boolean are shared, and since they
     * are immutable, changes made through setters stay in one copy. Cloneable is implemented, so
     * super.clone does not throw here.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
