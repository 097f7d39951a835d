/*
 * Gson target that holds only the order status under data; status stays 0 if the JSON omits it.
 */
package com.dravinix.memory_butler.Beans;

/**
 * The server's view of a WeChat Pay order, polled until its status tells the purchase succeeded.
 */
public class WeiPayServerAsynchronousBean {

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
