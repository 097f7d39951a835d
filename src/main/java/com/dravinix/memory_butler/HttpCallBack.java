/*
 * Callback that receives progress as a total and a current amount.
 */
package com.dravinix.memory_butler;

public interface HttpCallBack{
    void onLoading(long total,long current);
}
