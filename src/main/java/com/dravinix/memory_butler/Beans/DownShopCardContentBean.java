/*
 * Stores a flat response: an outer status and success flag around a list of card entries, each
 * with sequence, card_uuid, an is_auto_add int and a ValueEntity with the card's content. There is
 * no per-entry code, request data, paging meta or memory record, unlike the other beans shown.
 * Setters keep references as given and getters return them; unset objects read as null, ints as 0
 * and booleans as false.
 */
package com.dravinix.memory_butler.Beans;

import java.util.List;

public class DownShopCardContentBean {

    /**
     * Kept apart from success; neither is checked against the other.
     */
    private int status;
    private boolean success;
    /**
     * The caller's list is stored by reference, and rows come back in the order they were set;
     * sequence is never used to sort them here.
     */
    private List<DataEntity> data;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    /**
     * getSuccess, not isSuccess; JavaBean naming still reads a boolean property called success.
     */
    public boolean getSuccess() {
        return success;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * One card entry; value is null until set, so check it before reading content fields.
     */
    public static class DataEntity {

        private int sequence;
        private String card_uuid;
        private ValueEntity value;
        /**
         * Held as an int, not a boolean; callers compare the number themselves.
         */
        private int is_auto_add;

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


        /**
         * Holds the same fifteen fields as DownShopCardBean's ValueEntity but is a separate class,
         * so content moves between the two only by copying field by field. Every String stays null
         * until set, and updated_at reads 0.
         */
        public static class ValueEntity {

            private String title;
            private String content;
            private String detail;
            private String refer_url;
            private String image;
            private String audio;
            private String back_image;
            private String back_audio;
            /**
             * The only non-String content field; unset, it reads 0, not null.
             */
            private int updated_at;
            private String video;
            private String video_preview;
            private String back_video;
            /**
             * Each video field has its own preview beside it; they are stored independently, so
             * one may be set without the other.
             */
            private String back_video_preview;

            private String front_html;
            /**
             * front_html and back_html sit beside the plain text and media fields; nothing here
             * builds one set from the other.
             */
            private String back_html;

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

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getImage() {
                return image;
            }

            public void setFront_html(String front_html) {
                this.front_html = front_html;
            }

            public void setBack_html(String back_html) {
                this.back_html = back_html;
            }

            public String getFront_html() {
                return front_html;
            }

            public String getBack_html() {
                return back_html;
            }
        }


    }
}
