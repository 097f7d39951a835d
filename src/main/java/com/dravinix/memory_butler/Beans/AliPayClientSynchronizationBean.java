/*
 * Holds only the nested response's out_trade_no, read through two getters; either is null when
 * absent.
 */
package com.dravinix.memory_butler.Beans;

/**
 * The result string that the Alipay SDK hands back after paying; the order number in it is then
 * polled on the server.
 */
public class AliPayClientSynchronizationBean {

    /**
     * Null when the parsed result has no such object.
     */
    private AlipayTradeAppPayResponseBean alipay_trade_app_pay_response;

    public AlipayTradeAppPayResponseBean getAlipay_trade_app_pay_response() {
        return alipay_trade_app_pay_response;
    }

    public static class AlipayTradeAppPayResponseBean {
        private String out_trade_no;

        public String getOut_trade_no() {
            return out_trade_no;
        }
    }
}
