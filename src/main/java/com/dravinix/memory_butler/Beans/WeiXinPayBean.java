/*
 * Gson target for the order-creation reply. data holds the payment record and send_data. The
 * fields of send_data are passed on as received, because the WeChat Pay sign is computed over them
 * and any change would make the request fail verification.
 */
package com.dravinix.memory_butler.Beans;

import com.google.gson.annotations.SerializedName;

/**
 * A WeChat Pay order made by the server: the payment id to poll, and the signed fields that the
 * WeChat SDK request is filled from.
 */
public class WeiXinPayBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private PaymentBean payment;
        private SendDataBean send_data;

        public PaymentBean getPayment() {
            return payment;
        }

        public SendDataBean getSend_data() {
            return send_data;
        }

        public static class PaymentBean {
            private String payment_id;

            public String getPayment_id() {
                return payment_id;
            }
        }

        public static class SendDataBean {
            private String appid;
            private String partnerid;
            private String prepayid;
            private String noncestr;
            private String sign;
            /**
             * Stays 0 if the JSON omits it, since it is a primitive long.
             */
            private long timestamp;
            /**
             * "package" is a Java keyword, so this annotation maps that JSON key onto packageX.
             */
            @SerializedName("package")
            private String packageX;

            public String getAppid() {
                return appid;
            }

            public String getPartnerid() {
                return partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public String getSign() {
                return sign;
            }

            public long getTimestamp() {
                return timestamp;
            }

            public String getPackageX() {
                return packageX;
            }
        }
    }
}
