/*
 * Wraps one int under data, read as getData().getVersion_no(); getData() is null when the answer
 * carries no data.
 */
package com.dravinix.memory_butler.Beans;

/**
 * The current version of a dictionary package, sent along with feedback on one of its cards.
 */
public class DictionaryPackageVersionBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int version_no;

        public int getVersion_no() {
            return version_no;
        }
    }
}
