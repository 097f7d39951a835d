/*
 * Wraps the new package's fields under data. Every field is private and has only a getter, so
 * decoding is the only way they get filled.
 */
package com.dravinix.memory_butler.Beans;

/**
 * The package the server made when a card joins a package that did not exist yet. data is null
 * for a bean made locally, for a card that joins an existing package.
 */
public class CreatePackageBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Any key missing from the answer leaves its String null.
     */
    public static class DataBean {
        private String uuid;
        private String name;
        private String image;
        private String about;

        public String getUuid() {
            return uuid;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getAbout() {
            return about;
        }
    }
}
