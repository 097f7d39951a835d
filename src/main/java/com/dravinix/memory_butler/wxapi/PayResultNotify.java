/*
 * Callback contract that hands a payment result to its listener as an int.
 */
package com.dravinix.memory_butler.wxapi;

public interface PayResultNotify {
    void getPayResult(int payResult);
}
