/*
 * Holds a parsed response in nested static classes: a status and success flag at the top, then a
 * data object with paging metadata in _meta and a list of card entries. Each ListEntity names a
 * card by uuid and period id, carries favorite and ignore flags, and can hold a LatestMemoryEntity
 * with that card's most recent memory record. Every class is plain setter/getter pairs with no
 * validation, so fields never set keep Java defaults: 0, false or null.
 */
package com.dravinix.memory_butler.Beans;

import java.util.List;

/**
 * 下载词典的词表时返回的JsonBean
 */
public class DownDictionaryCardBean {

    /**
     * The status code and success flag are stored separately; nothing here ties one to the other.
     */
    private int status;
    private boolean success;
    private DataEntity data;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Boolean getters use a get prefix rather than is, like every other getter in these classes.
     */
    public boolean getSuccess() {
        return success;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Wraps one page of entries with its metadata; either stays null until its setter is called.
     */
    public static class DataEntity {

        private MetaEntity _meta;
        private List<ListEntity> list;

        public void set_meta(MetaEntity _meta) {
            this._meta = _meta;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public MetaEntity get_meta() {
            return _meta;
        }

        public List<ListEntity> getList() {
            return list;
        }

        /**
         * Paging counters as received; hasMore is stored on its own and is not derived here from
         * currentPage and pageCount.
         */
        public static class MetaEntity {

            private int totalCount;
            private int pageCount;
            private int currentPage;
            private int perPage;
            private boolean hasMore;

            public void setTotalCount(int totalCount) {
                this.totalCount = totalCount;
            }

            public void setPageCount(int pageCount) {
                this.pageCount = pageCount;
            }

            public void setCurrentPage(int currentPage) {
                this.currentPage = currentPage;
            }

            public void setPerPage(int perPage) {
                this.perPage = perPage;
            }

            public void setHasMore(boolean hasMore) {
                this.hasMore = hasMore;
            }

            public int getTotalCount() {
                return totalCount;
            }

            public int getPageCount() {
                return pageCount;
            }

            public int getCurrentPage() {
                return currentPage;
            }

            public int getPerPage() {
                return perPage;
            }

            public boolean getHasMore() {
                return hasMore;
            }
        }

        /**
         * One card entry in the returned page.
         */
        public static class ListEntity {

            private String uuid;
            private int period_id;
            private boolean isFavorite;
            private boolean isIgnore;
            /**
             * Stays null unless setLatestMemory is called.
             */
            private LatestMemoryEntity latestMemory;

            public void setUuid(String uuid) {
                this.uuid = uuid;
            }

            public void setPeriod_id(int period_id) {
                this.period_id = period_id;
            }

            public void setIsFavorite(boolean isFavorite) {
                this.isFavorite = isFavorite;
            }

            public void setIsIgnore(boolean isIgnore) {
                this.isIgnore = isIgnore;
            }

            public void setLatestMemory(LatestMemoryEntity latestMemory) {
                this.latestMemory = latestMemory;
            }

            public String getUuid() {
                return uuid;
            }

            public int getPeriod_id() {
                return period_id;
            }

            public boolean getIsFavorite() {
                return isFavorite;
            }

            public boolean getIsIgnore() {
                return isIgnore;
            }

            public LatestMemoryEntity getLatestMemory() {
                return latestMemory;
            }

            /**
             * The card's latest memory record: its own id, the card uuid and period id it belongs
             * to, a learn count, review actions text, and finish and creation values.
             */
            public static class LatestMemoryEntity {

                private int id;
                private String card_uuid;
                /**
                 * Kept apart from the entry's own period_id; nothing here checks that the two
                 * agree.
                 */
                private int period_id;
                private int package_learn_times;
                /**
                 * Review actions are kept as one raw String; nothing in this class splits or
                 * parses it.
                 */
                private String review_actions;
                private int finished_period;
                /**
                 * finished_at and created_at are plain ints; no time unit or conversion is applied
                 * in this class.
                 */
                private int finished_at;
                private int created_at;
                /**
                 * is_finished is an int rather than a boolean, so callers compare it as a number.
                 */
                private int is_finished;
                private int add_way;

                public void setId(int id) {
                    this.id = id;
                }

                public void setCard_uuid(String card_uuid) {
                    this.card_uuid = card_uuid;
                }

                public void setPeriod_id(int period_id) {
                    this.period_id = period_id;
                }

                public void setPackage_learn_times(int package_learn_times) {
                    this.package_learn_times = package_learn_times;
                }

                public void setReview_actions(String review_actions) {
                    this.review_actions = review_actions;
                }

                public void setFinished_period(int finished_period) {
                    this.finished_period = finished_period;
                }

                public void setFinished_at(int finished_at) {
                    this.finished_at = finished_at;
                }

                public void setCreated_at(int created_at) {
                    this.created_at = created_at;
                }

                /**
                 * Stored as given; no check limits it to particular values.
                 */
                public void setIs_finished(int is_finished) {
                    this.is_finished = is_finished;
                }

                public void setAdd_way(int add_way) {
                    this.add_way = add_way;
                }

                public int getId() {
                    return id;
                }

                public String getCard_uuid() {
                    return card_uuid;
                }

                public int getPeriod_id() {
                    return period_id;
                }

                public int getPackage_learn_times() {
                    return package_learn_times;
                }

                public String getReview_actions() {
                    return review_actions;
                }

                public int getFinished_period() {
                    return finished_period;
                }

                public int getFinished_at() {
                    return finished_at;
                }

                public int getCreated_at() {
                    return created_at;
                }

                public int getIs_finished() {
                    return is_finished;
                }

                public int getAdd_way() {
                    return add_way;
                }
            }
        }
    }
}
