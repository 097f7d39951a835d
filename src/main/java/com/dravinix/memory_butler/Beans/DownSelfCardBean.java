/*
 * Holds a custom card download response whose data is a list of entries, each pairing its own
 * result code and the package_uuid it answers with one page of cards and paging metadata. Each
 * card (ListEntity) carries front and back media references as Strings, optional HTML for both
 * sides, an ordering number, an ignore flag and a LatestMemoryEntity record. As in the other
 * beans, every setter only stores and every getter returns the stored value or reference with no
 * copying or checks, so a List passed to setData or setList stays shared with the caller. Unset
 * references read null and unset numbers 0, so getData().get(0).getData().getList() needs a null
 * check at every level.
 */
package com.dravinix.memory_butler.Beans;

import java.util.List;

/**
 * 下载自定义卡片的Bean
 */

public class DownSelfCardBean {

    /**
     * Top-level status, separate from the per-entry code in FirstDataEntity; nothing here makes
     * them agree.
     */
    private int status;
    private boolean success;
    /**
     * May be null, empty or hold duplicate entries; its order is whatever the List passed to
     * setData holds, since nothing sorts or dedupes it.
     */
    private List<FirstDataEntity> data;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Stores the caller's List itself, so later adds or removes on that List show up through
     * getData.
     */
    public void setData(List<FirstDataEntity> data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public boolean getSuccess() {
        return success;
    }

    /**
     * Returns the live List rather than a copy; modifying it modifies this bean.
     */
    public List<FirstDataEntity> getData() {
        return data;
    }

    /**
     * One entry of the data list; its code is kept per entry, so one entry can hold a different
     * code from its neighbours and from the top-level status.
     */
    public static class FirstDataEntity {

        private int code;
        /**
         * Keeps the package_uuid next to this entry's page of cards, so the two are read from the
         * same entry.
         */
        private RequestDataEntity request_data;
        private DataEntity data;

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
         * Carries a single String and nothing else; null until setPackage_uuid runs.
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
         * Same shape as DownSelfCardListBean.DataEntity but a separate type whose ListEntity has
         * more fields and String media, so objects of one cannot be reused as the other.
         */
        public static class DataEntity {

            /**
             * The leading underscore is kept in set_meta and get_meta, so the bean property name
             * is _meta.
             */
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
             * Paging values are stored independently: setting totalCount to 45 and perPage to 20
             * leaves pageCount at whatever was set, 0 by default, because nothing here divides or
             * rounds.
             */
            public static class MetaEntity {

                private int totalCount;
                private int pageCount;
                private int currentPage;
                private int perPage;
                /**
                 * Not derived from currentPage and pageCount; a page with currentPage equal to
                 * pageCount can still report hasMore true if that is what was set.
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
             * One card; the front-side fields and their back_ counterparts are separate Strings,
             * so a card can have media on one side only, with the other side left null.
             */
            public static class ListEntity {

                private String uuid;
                private String title;
                private String content;
                private String detail;
                /**
                 * Stored as a plain String; nothing here parses or validates it as a URL.
                 */
                private String refer_url;
                private String image;
                private String audio;
                private String video;
                private String video_preview;
                private String back_image;
                private String back_audio;
                private String back_video;
                private String back_video_preview;
                /**
                 * An int, so values beyond the 32-bit signed range cannot be held.
                 */
                private int updated_at;
                /**
                 * Stored as given; the list is not reordered by it here, and duplicate or gap
                 * values are kept.
                 */
                private int sequence;
                /**
                 * With setIsIgnore and getIsIgnore the bean property is named isIgnore, not
                 * ignore; it reads false until set.
                 */
                private boolean isIgnore;
                /**
                 * Null for a card whose record was never set; readers have to check before calling
                 * its getters.
                 */
                private LatestMemoryEntity latestMemory;
                private String front_html;
                private String back_html;

                /**
                 * Declared ahead of the other accessors; placement has no effect, and these work
                 * like the rest.
                 */
                public String getFront_html() {
                    return front_html;
                }

                public void setFront_html(String front_html) {
                    this.front_html = front_html;
                }

                public String getBack_html() {
                    return back_html;
                }

                public void setBack_html(String back_html) {
                    this.back_html = back_html;
                }

                public void setUuid(String uuid) {
                    this.uuid = uuid;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public void setDetail(String detail) {
                    this.detail = detail;
                }

                public void setRefer_url(String refer_url) {
                    this.refer_url = refer_url;
                }

                public void setImage(String image) {
                    this.image = image;
                }

                public void setAudio(String audio) {
                    this.audio = audio;
                }

                public void setVideo(String video) {
                    this.video = video;
                }

                public void setVideo_preview(String video_preview) {
                    this.video_preview = video_preview;
                }

                public void setBack_image(String back_image) {
                    this.back_image = back_image;
                }

                public void setBack_audio(String back_audio) {
                    this.back_audio = back_audio;
                }

                public void setBack_video(String back_video) {
                    this.back_video = back_video;
                }

                public void setBack_video_preview(String back_video_preview) {
                    this.back_video_preview = back_video_preview;
                }

                public void setUpdated_at(int updated_at) {
                    this.updated_at = updated_at;
                }

                public void setSequence(int sequence) {
                    this.sequence = sequence;
                }

                public void setIsIgnore(boolean isIgnore) {
                    this.isIgnore = isIgnore;
                }

                /**
                 * Stores the given record object itself; the same record set on two cards is
                 * shared by both.
                 */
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

                public String getDetail() {
                    return detail;
                }

                public String getRefer_url() {
                    return refer_url;
                }

                public String getImage() {
                    return image;
                }

                public String getAudio() {
                    return audio;
                }

                public String getVideo() {
                    return video;
                }

                public String getVideo_preview() {
                    return video_preview;
                }

                public String getBack_image() {
                    return back_image;
                }

                public String getBack_audio() {
                    return back_audio;
                }

                public String getBack_video() {
                    return back_video;
                }

                public String getBack_video_preview() {
                    return back_video_preview;
                }

                public int getUpdated_at() {
                    return updated_at;
                }

                public int getSequence() {
                    return sequence;
                }

                public boolean getIsIgnore() {
                    return isIgnore;
                }

                public LatestMemoryEntity getLatestMemory() {
                    return latestMemory;
                }

                /**
                 * Holds one card's last memory record; its values are independent of the outer
                 * card's fields.
                 */
                public static class LatestMemoryEntity {

                    private int id;
                    /**
                     * Separate from the outer card's uuid; nothing checks that the two match.
                     */
                    private String card_uuid;
                    private int period_id;
                    private int package_learn_times;
                    /**
                     * Kept as one raw String; no splitting or parsing of its contents happens in
                     * this bean.
                     */
                    private String review_actions;
                    private int finished_period;
                    private int finished_at;
                    /**
                     * An int rather than a boolean, so any int value can be stored here, not just
                     * two states.
                     */
                    private int is_finished;
                    private int add_way;
                    /**
                     * created_at and finished_at are separate ints; nothing orders one before the
                     * other.
                     */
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
                     * Accessor order differs from field declaration order; Java ties each accessor
                     * to its field by name, so this changes nothing.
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
}
