/*
 * Gson target for the user-profile response. The whole payload sits under data, which holds the
 * account fields, a nested detail block of profile fields and the list of memory curves in period.
 * Nothing is computed here: each getter returns exactly what Gson filled in. A field missing from
 * the JSON keeps its Java default, 0 for numbers and null for objects and lists.
 */
package com.dravinix.memory_butler.Beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's profile with its detail and memory curves (user/view with expand=detail,period).
 * Detail values that may be missing or vary in type are Objects: Gson gives numbers as Double.
 */
public class UserInfoBean {

    /**
     * Null when the response has no data object, so callers must check it before reading anything
     * inside.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private long user_id;
        /**
         * Declared as Object, so a caller gets whatever Gson parsed, including null, and must test
         * the type before using it.
         */
        private Object email;
        private String phone;
        private long created_at;
        private DetailBean detail;
        /**
         * Null, not an empty list, when the JSON has no period key.
         */
        private List<PeriodBean> period;

        public long getUser_id() {
            return user_id;
        }

        public Object getEmail() {
            return email;
        }

        public String getPhone() {
            return phone;
        }

        public long getCreated_at() {
            return created_at;
        }

        public DetailBean getDetail() {
            return detail;
        }

        public List<PeriodBean> getPeriod() {
            return period;
        }

        public static class DetailBean {
            private String nickname;
            private String avatar;
            private Object gender;
            private Object birthday;
            private Object education;
            private Object address;

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public Object getGender() {
                return gender;
            }

            public Object getBirthday() {
                return birthday;
            }

            public Object getEducation() {
                return education;
            }

            public Object getAddress() {
                return address;
            }
        }

        /**
         * One memory curve; raw_value holds its day offsets, e.g. "[0,1,2,4,7,15,30,90]".
         */
        public static class PeriodBean {
            private int id;
            private String title;
            private Object detail;
            /**
             * "default" is a Java keyword, so this annotation maps that JSON key onto defaultX.
             * Without it the field would stay 0.
             */
            @SerializedName("default")
            private int defaultX;
            private int belong;
            /**
             * Kept as raw text; turning the offsets into numbers is left to whoever reads it.
             */
            private String raw_value;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public Object getDetail() {
                return detail;
            }

            public int getDefaultX() {
                return defaultX;
            }

            public int getBelong() {
                return belong;
            }

            public String getRaw_value() {
                return raw_value;
            }
        }
    }
}
