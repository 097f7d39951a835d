/*
 * Holds a page of messages as a list under data, each a DataBean with private fields and getters
 * only.
 */
package com.dravinix.memory_butler.Beans;

import java.util.List;

/**
 * A page of the feedback conversation between the user and the app's staff.
 */
public class FeedBackBean {

    /**
     * Null when the answer has no data key.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Also the cursor (max / since) for the next page.
         */
        private int id;
        private String sender;
        /**
         * An int flag rather than a boolean; it reads 0 when the key is absent.
         */
        private int is_read;
        /**
         * Epoch seconds.
         */
        private String created_at;
        private String entity;
        private String content;
        private String image;

        public int getId() {
            return id;
        }

        public String getSender() {
            return sender;
        }

        public int getIs_read() {
            return is_read;
        }

        /**
         * Returns the text as sent, so parse it before doing arithmetic; for example,
         * Long.parseLong("90") gives 90 seconds.
         */
        public String getCreated_at() {
            return created_at;
        }

        public String getEntity() {
            return entity;
        }

        public String getContent() {
            return content;
        }

        public String getImage() {
            return image;
        }
    }
}
