/*
 * Loads the background image the user picked and caches it until reset is called. Both methods
 * synchronize on the singleton, so a load and a reset cannot run at the same time.
 */
package com.dravinix.memory_butler.manager;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dravinix.memory_butler.Beans.greenDao.UserBean;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.Utils.FileUtils;
import com.dravinix.memory_butler.Utils.ImageUtil;

import java.util.List;

/**
 * 单例，用来管理背景。
 */

public class BackgroundManager {
    private static BackgroundManager sInstance = new BackgroundManager();
    private boolean loaded;
    private Bitmap bm;

    private BackgroundManager() {
    }

    public static BackgroundManager getInstance() {
        return sInstance;
    }

    @Nullable
    public synchronized Bitmap getBackgroundBitmap() {
        // The loaded flag is set even when the result is null, so a missing background is not
        // queried again until reset.
        if (loaded) return bm;

        MyApplication application = MyApplication.getApplication();

        List<UserBean> beans = application.getDaoSession().getUserBeanDao().loadAll();
        String buName = null;
        // Only the first UserBean row is read. With no rows or an empty name, bm becomes null.
        if (beans.size() != 0) {
            buName = beans.get(0).getBackground();
        }
        if (!TextUtils.isEmpty(buName)) {
            String path;
            // With an SD card the path comes from FileUtils; otherwise the file is looked up under
            // the app cache directory.
            if(FileUtils.isHaveSDCard()){
                path = FileUtils.getImageFile(application, buName).getAbsolutePath();
            }else{
                path = application.getCacheDir().getAbsolutePath() + "/MemoryButler/images/"+ buName;
            }
            bm = ImageUtil.getSmallBitmap(path);
        } else {
            bm = null;
        }
        loaded = true;
        return bm;
    }

    /**
     * 清除缓存的背景，下次获取时重新加载
     */
    public synchronized void reset() {
        loaded = false;
        bm = null;
    }
}
