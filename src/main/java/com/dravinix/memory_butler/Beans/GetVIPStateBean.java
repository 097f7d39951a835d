/*
 * There are two status ints: one beside data at the top level and one inside data. The in-force
 * meaning belongs to the inner one, as its field comment notes.
 */
package com.dravinix.memory_butler.Beans;

import java.util.List;

/**
 * The user's VIP membership; data is null when the user never had one.
 */
public class GetVIPStateBean {

    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * 0 and 1 mean the membership is in force.
         */
        private int status;
        /**
         * An Integer, so a missing expiry reads null rather than 0; unboxing a null into an int
         * throws NullPointerException.
         */
        private Integer expire_at;
        private List<PaymentBean> payment;

        public int getStatus() {
            return status;
        }

        public Integer getExpire_at() {
            return expire_at;
        }

        public List<PaymentBean> getPayment() {
            return payment;
        }

        public static class PaymentBean {
            private String goods;

            public String getGoods() {
                return goods;
            }
        }
    }
}
