/*
 * Writes a text label for the state code of a DownloadInfo to the Android info log under a fixed
 * tag.
 */
package com.dravinix.memory_butler.Download;

import android.util.Log;

public class PrintDownLoadInfo {

    // 打印下载信息的状态描述
    public static void printDownLoadInfo(DownloadInfo downLoadInfo){

        String state="";
        // Codes 3 and 4 share one label; a code outside 0 to 5 and 10 to 12 matches no case, so
        // state keeps its initial value.
        switch (downLoadInfo.getState()){
            case 0:
                state="未下载";
                break;
            case 1:
                state="预下载";
                break;
            case 2:
                state="下载中";
                break;
            case 3:
                state="等待下载";
                break;
            case 4:
                state="等待下载";
                break;
            case 5:
                state="下载完成";
                break;
            case 10:
                state="未购买";
                break;
            case 11:
                state="购买成功";
                break;
            case 12:
                state="购买失败";
                break;
        }
        Log.i("下载state",state);
    }

}
