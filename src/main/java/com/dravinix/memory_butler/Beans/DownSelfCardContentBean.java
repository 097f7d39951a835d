/*
 * Gives the requested cards as a list under data, one DataEntity per card, with private fields and
 * getters only. Each entry carries its own uuid, which is the only field that ties it to the card
 * it answers. The entries hold texts and a sequence number and nothing else.
 */
package com.dravinix.memory_butler.Beans;

import java.util.List;

/**
 * The full content of cards asked for by uuid.
 */
public class DownSelfCardContentBean {

    /**
     * Null when the answer lacks data; a card that was asked for but not returned has no entry.
     */
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * One card's content; the HTML and detail text are saved to files, the rest to the card's row.
     */
    public static class DataEntity {
        private String uuid;
        private String title;
        private String content;
        private String detail;
        private String refer_url;
        private String image;
        private String audio;
        private String video;
        private String video_preview;
        private String back_image;
        private String back_audio;
        private String back_video;
        /**
         * back_video_preview has no counterpart in DownBatchShopCardBean.DataEntity, and that
         * class's updated_at has none here.
         */
        private String back_video_preview;
        private String front_html;
        private String back_html;
        /**
         * An int that reads 0 when the key is absent.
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

        public String getFront_html() {
            return front_html;
        }

        public String getBack_html() {
            return back_html;
        }

        public int getSequence() {
            return sequence;
        }
    }
}
