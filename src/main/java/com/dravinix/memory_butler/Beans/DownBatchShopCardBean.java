/*
 * Holds the answer as a list of card records under data. Each record is a set of private fields
 * with getters only, so decoding alone fills them. Callers walk getData() and copy each record's
 * texts and sequence onto the matching card, with updated_at going into the card's own row as its
 * field comment says.
 */
package com.dravinix.memory_butler.Beans;

import java.util.List;

/**
 * The content of a batch of shop cards, fetched when an installed shop package is updated.
 */
public class DownBatchShopCardBean {

    /**
     * Null rather than empty when the answer has no data key, so check for null before iterating.
     */
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String uuid;
        private String title;
        private String content;
        /**
         * The front media (image, audio, video, video_preview) and back media (back_image,
         * back_audio, back_video) are plain texts; unlike DownSelfCardContentBean.DataEntity,
         * there is no back_video_preview here.
         */
        private String refer_url;
        private String image;
        private String audio;
        private String video;
        private String video_preview;
        private String back_image;
        private String back_audio;
        private String back_video;
        private String front_html;
        private String detail;
        private String back_html;
        /**
         * Kept as text: it becomes the card's learning_updated_at.
         */
        private String updated_at;
        /**
         * Reads 0 when the key is missing, which can't be told apart from a real 0.
         */
        private int sequence;

        public String getUuid() {
            return uuid;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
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

        public String getFront_html() {
            return front_html;
        }

        public String getDetail() {
            return detail;
        }

        public String getBack_html() {
            return back_html;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public int getSequence() {
            return sequence;
        }
    }
}
