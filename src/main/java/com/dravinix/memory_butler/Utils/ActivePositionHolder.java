/*
 * Lets a ViewHolder read and set its host's active position.
 */
package com.dravinix.memory_butler.Utils;

/**
 * 为了能够在ViewHolder中执行Activity或者Frangment的方法
 * 单独写一个接口单独处理这种事件
 */

public interface ActivePositionHolder {

    int getActivePosition();

    void setActivePosition(int position);
}
