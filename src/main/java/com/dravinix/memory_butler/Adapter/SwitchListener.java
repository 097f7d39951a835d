/*
 * Declares one callback that passes a boolean current flag to its implementer.
 */
package com.dravinix.memory_butler.Adapter;

/**
 *  是否切换卡组自定义接口
 */

public interface SwitchListener {
   void setIsCurrent(boolean isCurrent);
}
