/*
 * Wraps one String under data; getData().getPhone() throws NullPointerException when the answer
 * has no data.
 */
package com.dravinix.memory_butler.Beans;

/**
 * The phone number bound to the account that just logged in.
 */
public class PhoneBindingBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String phone;

        public String getPhone() {
            return phone;
        }
    }
}
