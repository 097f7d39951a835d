/*
 * Stores a nested response in which each card row carries its full front-and-back content
 * alongside its memory record. The outer status and success wrap a list of FirstDataEntity
 * entries; each holds a code, the request data (package_uuid and version) and a DataEntity page
 * with rows and paging meta. Each row nests a ValueEntity with text, media, HTML and update-time
 * fields, and a LatestMemoryEntity. Setters store references and getters return them unchanged;
 * unset object fields are null, ints 0 and booleans false, so every nested level needs a null
 * check before it is read.
 */
package com.dravinix.memory_butler.Beans;

import java.util.List;

public class DownShopCardBean {

    /**
     * Kept apart from success; the class does not relate them, so both are returned exactly as
     * set.
     */
    private int status;
    private boolean success;
    /**
     * Stored as the caller's own list reference; getData hands back the same list, not a copy.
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

    /**
     * getSuccess, not isSuccess; JavaBean naming still treats it as the boolean property success.
     */
    public boolean getSuccess() {
        return success;
    }

    public List<FirstDataEntity> getData() {
        return data;
    }

    /**
     * One entry of the outer list. Its code is separate from the outer status, and nothing here
     * checks one against the other.
     */
    public static class FirstDataEntity {

        private int code;
        private DataEntity data;
        /**
         * Null until set, so reading getRequest_data().getVersion() without a check throws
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
         * One page of rows and its paging data. Unlike the other paged beans here, the paging
         * field is meta with getMeta/setMeta, not _meta, so a caller switching between beans must
         * use the matching accessor.
         */
        public static class DataEntity {

            /**
             * Stored by reference; rows come back in whatever order they were set, and sequence is
             * not used to sort them here.
             */
            private List<ListEntity> list;
            private MetaEntity meta;

            public void setMeta(MetaEntity meta) {
                this.meta = meta;
            }

            public void setList(List<ListEntity> list) {
                this.list = list;
            }

            public MetaEntity getMeta() {
                return meta;
            }

            public List<ListEntity> getList() {
                return list;
            }

            /**
             * One card row keyed by card_uuid, holding its content in value, an is_auto_add int,
             * two flags and the latest memory record.
             */
            public static class ListEntity {

                private int sequence;
                /**
                 * Named card_uuid here, while the rows of the two NoContent beans name their
                 * identifier uuid; code that handles both has to call the right getter.
                 */
                private String card_uuid;
                /**
                 * Null until set; all content fields are reached only through this object, so
                 * check it first.
                 */
                private ValueEntity value;
                /**
                 * Held as an int, not a boolean; no conversion happens here, so callers compare
                 * the number themselves.
                 */
                private int is_auto_add;
                /**
                 * The is prefix stays in both field and accessors, so the JavaBean properties are
                 * isFavorite and isIgnore.
                 */
                private boolean isFavorite;
                private boolean isIgnore;
                /**
                 * Null until set; check before reading its fields.
                 */
                private LatestMemoryEntity latestMemory;

                public void setSequence(int sequence) {
                    this.sequence = sequence;
                }

                public void setCard_uuid(String card_uuid) {
                    this.card_uuid = card_uuid;
                }

                public void setValue(ValueEntity value) {
                    this.value = value;
                }

                public void setIs_auto_add(int is_auto_add) {
                    this.is_auto_add = is_auto_add;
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

                public String getCard_uuid() {
                    return card_uuid;
                }

                public ValueEntity getValue() {
                    return value;
                }

                public int getIs_auto_add() {
                    return is_auto_add;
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
                 * Card content as fifteen fields: title, content, detail and refer_url, then front
                 * and back image, audio, video and video preview, an int updated_at and front and
                 * back HTML. Every String may be null; no field is filled from another, so a null
                 * back_html does not fall back to back_image or anything else.
                 */
                public static class ValueEntity {

                    private String title;
                    private String content;
                    private String detail;
                    private String refer_url;
                    private String image;
                    private String audio;
                    private String video;
                    /**
                     * Each video field has its own preview field beside it; they are set and read
                     * independently, so a video may be set with no preview or the reverse.
                     */
                    private String video_preview;
                    private String back_image;
                    private String back_audio;
                    private String back_video;
                    private String back_video_preview;
                    /**
                     * The only non-String field in this class; unset, it reads as 0, not null.
                     */
                    private int updated_at;
                    /**
                     * front_html and back_html sit beside the plain text and media fields; this
                     * class neither builds them from those fields nor fills those fields from
                     * them.
                     */
                    private String front_html;
                    private String back_html;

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

                    public void setTitle(String title) {
                        this.title = title;
                    }

                    public void setContent(String content) {
                        this.content = content;
                    }

                    public String getDetail() {
                        return detail;
                    }

                    public void setDetail(String detail) {
                        this.detail = detail;
                    }

                    public String getRefer_url() {
                        return refer_url;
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

                    public void setBack_image(String back_image) {
                        this.back_image = back_image;
                    }

                    public void setBack_audio(String back_audio) {
                        this.back_audio = back_audio;
                    }

                    public void setUpdated_at(int updated_at) {
                        this.updated_at = updated_at;
                    }

                    public String getTitle() {
                        return title;
                    }

                    public String getContent() {
                        return content;
                    }

                    public String getImage() {
                        return image;
                    }

                    public String getAudio() {
                        return audio;
                    }

                    public String getBack_image() {
                        return back_image;
                    }

                    public String getBack_audio() {
                        return back_audio;
                    }

                    public int getUpdated_at() {
                        return updated_at;
                    }

                    public String getVideo() {
                        return video;
                    }

                    public void setVideo(String video) {
                        this.video = video;
                    }

                    public String getVideo_preview() {
                        return video_preview;
                    }

                    public void setVideo_preview(String video_preview) {
                        this.video_preview = video_preview;
                    }

                    public String getBack_video() {
                        return back_video;
                    }

                    public void setBack_video(String back_video) {
                        this.back_video = back_video;
                    }

                    public String getBack_video_preview() {
                        return back_video_preview;
                    }

                    public void setBack_video_preview(String back_video_preview) {
                        this.back_video_preview = back_video_preview;
                    }
                }

                /**
                 * Same ten fields as the LatestMemoryEntity in DownSelfCardNoContentBean,
                 * including period_id, but a separate class, so values move between the two only
                 * by copying field by field.
                 */
                public static class LatestMemoryEntity {

                    private int id;
                    private String card_uuid;
                    private int period_id;
                    private int package_learn_times;
                    /**
                     * One String kept as is; this class never parses it.
                     */
                    private String review_actions;
                    private int finished_period;
                    private int finished_at;
                    private int created_at;
                    /**
                     * An int flag, not a boolean; callers compare the number themselves.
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

            /**
             * Paging values are stored as set: nothing computes pageCount from totalCount and
             * perPage, so 45 rows at 20 per page do not yield 3 here, and hasMore is not checked
             * against the page numbers.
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
         * Unlike the RequestDataEntity in DownSelfCardNoContentBean, this one also holds version;
         * both fields are Strings and stay null until set.
         */
        public static class RequestDataEntity {

            private String package_uuid;
            /**
             * Held as a String; nothing here parses or compares it.
             */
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
