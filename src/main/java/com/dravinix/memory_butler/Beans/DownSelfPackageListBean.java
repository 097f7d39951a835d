/*
 * Nests the answer as data.list. Each ListEntity pairs per-user fields (package_uuid, learn_times,
 * status, period_id) with the package's own name, about and image, which sit one level down in
 * selfPackage. success sits beside data at the top level.
 */
package com.dravinix.memory_butler.Beans;

import java.util.List;

/**
 * The user's own (DIY) packages, with the package data nested under selfPackage.
 */
public class DownSelfPackageListBean {

    /**
     * Read through getSuccess(), not isSuccess(); it is false both on failure and when the key is
     * missing.
     */
    private boolean success;
    private DataEntity data;

    public boolean getSuccess() {
        return success;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * Null when list is absent, and data itself can be null too, so getData().getList() needs
         * a check at each step.
         */
        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity {
            private String package_uuid;
            private int learn_times;
            /**
             * 2 learning, 3 finished, 4 hidden.
             */
            private int status;
            private int period_id;
            /**
             * Null when the entry comes without it, and then getSelfPackage().getName() throws
             * NullPointerException.
             */
            private SelfPackageEntity selfPackage;

            public String getPackage_uuid() {
                return package_uuid;
            }

            public int getLearn_times() {
                return learn_times;
            }

            public int getStatus() {
                return status;
            }

            public int getPeriod_id() {
                return period_id;
            }

            public SelfPackageEntity getSelfPackage() {
                return selfPackage;
            }

            public static class SelfPackageEntity {
                private String name;
                private String about;
                private String image;

                public String getName() {
                    return name;
                }

                public String getAbout() {
                    return about;
                }

                public String getImage() {
                    return image;
                }
            }
        }
    }
}
