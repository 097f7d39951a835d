/*
 * Intent action and extra names shared by the sync code that broadcasts completion and the
 * receivers that listen for it; EXTRA_SYNC_SUCCESS carries a boolean result.
 */
package com.dravinix.memory_butler.Utils;

public class BroadcastActions {
    //同步推数据同步完成的广播的action, intent里携带的extra
    public static final String ACTION_SYNC_PUSH_DATA_COMPLETE = "intent.action.ACTION_SYNC_PUSH_DATA_COMPLETE";
    //自定义卡包同步检查更新结束的action,intent里有携带的extra
    public static final String ACTION_SYNC_PULL_DIY_PACKAGE_UPDATE_COMPLETE = "intent.action.ACTION_SYNC_PULL_DIY_PACKAGE_UPDATE_COMPLETE";
    //extra是boolean,成功或者失败
    public static final String EXTRA_SYNC_SUCCESS = "SYNC_SUCCESS";
}
