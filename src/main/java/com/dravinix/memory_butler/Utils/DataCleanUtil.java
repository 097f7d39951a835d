/*
 * Deletes the files directly inside the app's shared_prefs or databases directory, building each
 * path from /data/data/ plus the package name. The constructor only stores the context in a static
 * field, and both public methods take their own context.
 */
package com.dravinix.memory_butler.Utils;

import android.content.Context;
import android.util.Log;

import java.io.File;

public class DataCleanUtil {
    private static final String TAG = "DataCleanUtil";
    private static Context mContext;

    public DataCleanUtil(Context context) {
        mContext = context;
    }

    /**
     * 删除SharePredference文件
     *
     * @param context
     */
    public static void deleteSharePre(Context context) {
        Log.i(TAG, "deleteSharePre: 删除SharePreferred");
        deleteFilesByDirectory(new File("/data/data/" + context.getPackageName() + "/shared_prefs"));
    }

    /**
     * 删除数据库文件
     *
     * @param context
     */
    public static void cleanDatabases(Context context) {
        Log.i(TAG, "cleanDatabases: 删除数据库");
        deleteFilesByDirectory(new File("/data/data/" + context.getPackageName() + "/databases"));
    }

    /**
     * 删除文件夹下文件
     *
     * @param directory
     */
    private static void deleteFilesByDirectory(File directory) {
        // 1，判断目录为不为null；
        // 2，判断是否存在；
        // 3，判断是否是文件夹；
        // 4，遍历
        try {
            if (directory != null && directory.exists() && directory.isDirectory()) {
                // Only direct children are deleted. File.delete fails on a subdirectory that still
                // holds files, and each result is ignored, so nothing reports a file that was left
                // behind. Any exception, such as iterating a null from listFiles, is caught and
                // logged.
                for (File item : directory.listFiles()) {
                    item.delete();
                    Log.e(TAG, "路径" + item);
                }
            }
            Log.e(TAG, "Else");
        } catch (Exception e) {
            Log.e(TAG, "错误" + e);
        }
    }
}
