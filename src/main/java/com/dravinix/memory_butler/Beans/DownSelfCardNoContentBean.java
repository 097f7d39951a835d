/*
 * Stores a nested response as plain values: an outer status and success flag, then a list of
 * packages, each with its own code, the request data it answers, one page of card rows with paging
 * data, and a list of groups. Each class only keeps what its setters receive and returns it
 * through matching getters; nothing validates, copies or derives one field from another. Unset
 * object and list fields read as null, unset ints as 0 and unset booleans as false, so callers
 * null-check data, request_data, group, _meta, list and latestMemory before walking down the tree.
 */
package com.dravinix.memory_butler.Beans;

import java.util.List;

public class DownSelfCardNoContentBean {

    /**
     * Kept apart from success; nothing here ties the two together, so any pairing, such as status
     * 200 with success false, is returned exactly as it was set.
     */
    private int status;
    private boolean success;
    /**
     * setData stores the caller's list reference, not a copy, so getData returns that same list
     * and later changes to it are seen through every bean holding it.
     */
    private List<DataEntityPackage> data;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setData(List<DataEntityPackage> data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Named getSuccess rather than isSuccess; JavaBean naming still reads this as a boolean
     * property called success.
     */
    public boolean getSuccess() {
        return success;
    }

    public List<DataEntityPackage> getData() {
        return data;
    }

    /**
     * One entry of the outer data list. Its code is separate from the outer status, and neither is
     * checked against the other.
     */
    public static class DataEntityPackage {

        private int code;
        private DataEntity data;
        /**
         * The underscore is kept in the field and in getRequest_data/setRequest_data, so the
         * property name by JavaBean rules is request_data; renaming either changes what name-based
         * code sees.
         */
        private RequestDataEntity request_data;
        /**
         * Among the four beans shown, only this one carries a group list. Nothing here links
         * groups to card rows; any lookup between ListEntity.group_id and these entries is left to
         * the caller.
         */
        private List<GroupEntity> group;

        public void setCode(int code) {
            this.code = code;
        }

        public void setRequest_data(RequestDataEntity request_data) {
            this.request_data = request_data;
        }

        public void setData(DataEntity data) {
            this.data = data;
        }

        public void setGroup(List<GroupEntity> group) {
            this.group = group;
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

        public List<GroupEntity> getGroup() {
            return group;
        }

        /**
         * One page of card rows plus its paging data. The paging field is _meta here, with
         * accessors get_meta/set_meta, while DownShopCardBean names the same shape meta with
         * getMeta, so shared handling code has to call the right accessor for each bean.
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
             * Paging figures are stored as given and never derived from each other: with
             * totalCount 45 and perPage 20 this class does not compute pageCount 3, and hasMore is
             * not checked against currentPage and pageCount, so callers get whatever was set.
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
             * One card row: identity by uuid, plus period_id, group_id, two flags and the latest
             * memory record; it holds no card content such as title or media.
             */
            public static class ListEntity {

                private int sequence;
                private String uuid;
                /**
                 * Separate from the period_id inside LatestMemoryEntity; the two may differ and
                 * nothing keeps them in step.
                 */
                private int period_id;
                private int group_id;
                /**
                 * The is prefix stays in the field and in getIsFavorite/setIsFavorite, so the
                 * JavaBean property is isFavorite, not favorite; the same holds for isIgnore.
                 */
                private boolean isFavorite;
                private boolean isIgnore;
                /**
                 * Null until set; callers check it before reading its fields.
                 */
                private LatestMemoryEntity latestMemory;


                public void setSequence(int sequence) {
                    this.sequence = sequence;
                }

                public void setUuid(String uuid) {
                    this.uuid = uuid;
                }

                public void setPeriod_id(int period_id) {
                    this.period_id = period_id;
                }

                public void setGroup_id(int group_id) {
                    this.group_id = group_id;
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

                public int getPeriod_id() {
                    return period_id;
                }

                public int getGroup_id() {
                    return group_id;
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
                 * Every numeric field here is a plain int, including finished_at, created_at and
                 * is_finished; is_finished is not turned into a boolean, so callers compare the
                 * number themselves.
                 */
                public static class LatestMemoryEntity {

                    private int id;
                    private String card_uuid;
                    private int period_id;
                    private int package_learn_times;
                    /**
                     * Held as one String; this class never parses or splits it.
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

        /**
         * Holds only package_uuid; the RequestDataEntity classes in DownShopCardBean and
         * DownShopCardNoContentBean also carry version.
         */
        public static class RequestDataEntity {

            private String package_uuid;

            public void setPackage_uuid(String package_uuid) {
                this.package_uuid = package_uuid;
            }

            public String getPackage_uuid() {
                return package_uuid;
            }
        }

        /**
         * One group: id, title, created_at and package_uuid as plain values, plus an optional
         * rank.
         */
        public static class GroupEntity {

            private int id;
            private String title;
            private int created_at;
            private String package_uuid;
            /**
             * Boxed Integer, unlike the other numbers, so an unset rank reads as null rather than
             * 0; unboxing getRank() into an int without a null check throws NullPointerException.
             */
            private Integer rank;
            public void setId(int id) {
                this.id = id;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setCreated_at(int created_at) {
                this.created_at = created_at;
            }

            public void setPackage_uuid(String package_uuid) {
                this.package_uuid = package_uuid;
            }

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public int getCreated_at() {
                return created_at;
            }

            public String getPackage_uuid() {
                return package_uuid;
            }

            public Integer getRank() {
                return rank;
            }

            public void setRank(Integer rank) {
                this.rank = rank;
            }
        }
    }
}
