/*
 * Stores a nested response of card rows without card content: an outer status and success flag
 * around FirstDataEntity entries, each with a code, request data holding package_uuid and version,
 * and a DataEntity page of rows with _meta paging data. Each row carries uuid, period_id, two
 * flags and a LatestMemoryEntity. It matches DownSelfCardNoContentBean except that it has no group
 * list or group_id, its request data adds version, and its memory record has no period_id. Values
 * are stored and returned as set; unset objects read null, ints 0, booleans false.
 */
package com.dravinix.memory_butler.Beans;

import java.util.List;

public class DownShopCardNoContentBean {

    /**
     * Kept apart from success; nothing relates the two.
     */
    private int status;
    private boolean success;
    /**
     * Stored as the caller's list reference; getData returns that same list.
     */
    private List<FirstDataEntity> data;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setData(List<FirstDataEntity> data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public boolean getSuccess() {
        return success;
    }

    public List<FirstDataEntity> getData() {
        return data;
    }

    /**
     * One entry of the outer list, with its own code separate from the outer status; neither is
     * checked against the other.
     */
    public static class FirstDataEntity {

        private int code;
        private DataEntity data;
        /**
         * Null until set, so reading getRequest_data().getPackage_uuid() without a check throws
         * NullPointerException.
         */
        private RequestDataEntity request_data;

        public void setCode(int code) {
            this.code = code;
        }

        public void setRequest_data(RequestDataEntity request_data) {
            this.request_data = request_data;
        }

        public void setData(DataEntity data) {
            this.data = data;
        }

        public int getCode() {
            return code;
        }

        public RequestDataEntity getRequest_data() {
            return request_data;
        }

        public DataEntity getData() {
            return data;
        }

        /**
         * Uses _meta with get_meta/set_meta, as in DownSelfCardNoContentBean, not the meta/getMeta
         * of DownShopCardBean.
         */
        public static class DataEntity {

            private MetaEntity _meta;
            /**
             * Stored by reference; rows come back in set order, and sequence is not used to sort
             * them.
             */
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
             * One row keyed by uuid, with no content object. period_id sits only on the row; the
             * LatestMemoryEntity here has none, so code moved over from the other beans must read
             * it from the row.
             */
            public static class ListEntity {

                private int sequence;
                private String uuid;
                /**
                 * The is prefix stays in the field and accessors, so the JavaBean properties are
                 * isFavorite and isIgnore.
                 */
                private boolean isFavorite;
                private boolean isIgnore;
                /**
                 * Null until set; check before reading its fields.
                 */
                private LatestMemoryEntity latestMemory;
                private int period_id;

                public int getPeriod_id() {
                    return period_id;
                }

                public void setPeriod_id(int period_id) {
                    this.period_id = period_id;
                }

                public void setSequence(int sequence) {
                    this.sequence = sequence;
                }

                public void setUuid(String uuid) {
                    this.uuid = uuid;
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

                public int getSequence() {
                    return sequence;
                }

                public String getUuid() {
                    return uuid;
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
                 * Nine fields, one fewer than the LatestMemoryEntity of DownShopCardBean and
                 * DownSelfCardNoContentBean: there is no period_id here. All numbers are plain
                 * ints, and is_finished is not turned into a boolean.
                 */
                public static class LatestMemoryEntity {

                    private int id;
                    private String card_uuid;
                    private int package_learn_times;
                    /**
                     * Kept as one String; this class never parses it.
                     */
                    private String review_actions;
                    private int finished_period;
                    private int finished_at;
                    private int created_at;
                    private int is_finished;
                    private int add_way;

                    public void setId(int id) {
                        this.id = id;
                    }

                    public void setCard_uuid(String card_uuid) {
                        this.card_uuid = card_uuid;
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

            /**
             * Paging values are returned exactly as set; nothing derives pageCount from totalCount
             * and perPage, so 45 rows at 20 per page do not become 3 here, and hasMore is not
             * checked against currentPage.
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
        }

        /**
         * Both package_uuid and version are Strings, null until set; nothing here parses version.
         */
        public static class RequestDataEntity {

            private String package_uuid;
            private String version;

            public void setPackage_uuid(String package_uuid) {
                this.package_uuid = package_uuid;
            }

            public void setVersion(String version) {
                this.version = version;
            }

            public String getPackage_uuid() {
                return package_uuid;
            }

            public String getVersion() {
                return version;
            }
        }


    }
}
