/*
 * Holds the order's data and its status, an int that defaults to 0 when unset.
 */
package com.dravinix.memory_butler.Beans;

/**
 * The server's view of an Alipay order, polled until its status tells the purchase succeeded.
 */
public class AliPayServerAsynchronousBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
