/*
 * Holds a custom card list download response: a status, a success flag and one DataEntity carrying
 * paging metadata and a list of cards, each with an optional LatestMemoryEntity. Every setter only
 * stores its argument and every getter returns the stored value or reference, with no copying,
 * checks or derived fields. Unlike the card bean with a list of entries, data here is a single
 * page, and the card media fields are typed Object rather than String, so a reader has to check
 * what each holds before casting. Unset references read null and unset numbers 0.
 */
package com.dravinix.memory_butler.Beans;

import java.util.List;

/**
 * 下载自定义卡片列表的Bean
 */

public class DownSelfCardListBean {

    /**
     * Stored independently of success; both are kept as given even if they disagree.
     */
    private int status;
    private boolean success;
    /**
     * A single page object rather than a list of entries; null until setData runs.
     */
    private DataEntity data;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Keeps the caller's object itself, so later edits to it are visible through getData.
     */
    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public boolean getSuccess() {
        return success;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Same member layout as DownSelfCardBean.FirstDataEntity.DataEntity but a different type;
     * neither can be assigned to the other.
     */
    public static class DataEntity {

        private MetaEntity _meta;
        /**
         * May be null or empty; entries keep the order and duplicates of the List passed to
         * setList.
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
         * No field is computed from another: totalCount 45 with perPage 20 does not set pageCount
         * to 3, which stays at whatever was set or 0.
         */
        public static class MetaEntity {

            private int totalCount;
            private int pageCount;
            private int currentPage;
            private int perPage;
            /**
             * Set directly, never derived from currentPage and pageCount.
             */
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
         * One card in the list, with fewer fields than the ListEntity in DownSelfCardBean: no
         * detail, refer_url, HTML or ignore flag.
         */
        public static class ListEntity {

            private String uuid;
            private String title;
            private String content;
            /**
             * Typed Object, so whatever object was set is kept as is; a caller expecting a String
             * has to test with instanceof before casting, or a ClassCastException follows.
             */
            private Object image;
            private Object audio;
            private Object video;
            private Object video_preview;
            private Object back_image;
            private Object back_audio;
            private Object back_video;
            /**
             * The back-side media fields are Object too, so the same type check applies to each
             * one read.
             */
            private Object back_video_preview;
            /**
             * An int, so only values in the 32-bit signed range fit.
             */
            private int updated_at;
            /**
             * Kept as given; the list is not sorted by it here.
             */
            private int sequence;
            /**
             * Null unless setLatestMemory was called; check before reading its fields.
             */
            private LatestMemoryEntity latestMemory;

            public void setUuid(String uuid) {
                this.uuid = uuid;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setImage(Object image) {
                this.image = image;
            }

            public void setAudio(Object audio) {
                this.audio = audio;
            }

            public void setVideo(Object video) {
                this.video = video;
            }

            public void setVideo_preview(Object video_preview) {
                this.video_preview = video_preview;
            }

            public void setBack_image(Object back_image) {
                this.back_image = back_image;
            }

            public void setBack_audio(Object back_audio) {
                this.back_audio = back_audio;
            }

            public void setBack_video(Object back_video) {
                this.back_video = back_video;
            }

            public void setBack_video_preview(Object back_video_preview) {
                this.back_video_preview = back_video_preview;
            }

            public void setUpdated_at(int updated_at) {
                this.updated_at = updated_at;
            }

            public void setSequence(int sequence) {
                this.sequence = sequence;
            }

            public void setLatestMemory(LatestMemoryEntity latestMemory) {
                this.latestMemory = latestMemory;
            }

            public String getUuid() {
                return uuid;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            /**
             * Returns the stored Object unchanged; null if nothing was set.
             */
            public Object getImage() {
                return image;
            }

            public Object getAudio() {
                return audio;
            }

            public Object getVideo() {
                return video;
            }

            public Object getVideo_preview() {
                return video_preview;
            }

            public Object getBack_image() {
                return back_image;
            }

            public Object getBack_audio() {
                return back_audio;
            }

            public Object getBack_video() {
                return back_video;
            }

            public Object getBack_video_preview() {
                return back_video_preview;
            }

            public int getUpdated_at() {
                return updated_at;
            }

            public int getSequence() {
                return sequence;
            }

            public LatestMemoryEntity getLatestMemory() {
                return latestMemory;
            }

            /**
             * Same fields as DownSelfCardBean's LatestMemoryEntity but a separate type, so records
             * cannot be moved between the two beans without copying each value.
             */
            public static class LatestMemoryEntity {

                private int id;
                /**
                 * Independent of the outer card's uuid; no match is enforced.
                 */
                private String card_uuid;
                private int period_id;
                private int package_learn_times;
                /**
                 * Raw String with no parsing here.
                 */
                private String review_actions;
                private int finished_period;
                private int finished_at;
                /**
                 * An int, not a boolean, so any int value is accepted and stored.
                 */
                private int is_finished;
                private int add_way;
                private int created_at;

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

                /**
                 * Declared before setIs_finished although the fields run the other way; each
                 * accessor works on its own field by name, so order makes no difference.
                 */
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
}
