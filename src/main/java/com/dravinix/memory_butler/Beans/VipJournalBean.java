/*
 * Gson target for a list of VIP reward entries under data. Each entry is a plain holder, and only
 * increment can be written, so a caller can swap the day count for display text in place.
 */
package com.dravinix.memory_butler.Beans;

import java.util.List;

/**
 * VIP days the user was rewarded and has not been told of yet.
 */
public class VipJournalBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        /**
         * 1: a shared package was approved; 3: thanks for feedback.
         */
        private int rewards_for;
        /**
         * The days rewarded, as a number in a string; the callers replace it with the text shown.
         */
        private String increment;

        public int getId() {
            return id;
        }

        public int getRewards_for() {
            return rewards_for;
        }

        public String getIncrement() {
            return increment;
        }

        /**
         * Overwrites the parsed day count, so after this call getIncrement no longer returns a
         * number.
         */
        public void setIncrement(String increment) {
            this.increment = increment;
        }
    }
}
