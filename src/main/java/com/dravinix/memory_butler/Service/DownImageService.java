/*
 * Loads every card from the app's greenDao session, and when the network type is 1 it logs how
 * many there are. It then always stops itself within the same start command. A helper downloads a
 * named image and writes the response body on a new thread into a file of the same name under
 * "images", cancelling the call once the write reaches its full length or fails.
 */
package com.dravinix.memory_butler.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.dravinix.memory_butler.Beans.greenDao.CardBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBeanDao;
import com.dravinix.memory_butler.HttpCallBack;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.Utils.FileUtils;
import com.dravinix.memory_butler.Utils.NetWorkUtil;
import com.dravinix.memory_butler.Utils.RetroUtil;

import java.io.File;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DownImageService extends Service {
    private static final String TAG = "DownImageService";
    private static final String IMAGE = "images";

    public DownImageService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent mintent, int flags, int startId) {
        // The DAO comes from the application-wide DaoSession and is stored in the field before
        // loadAll reads from it.
        cardBeanDao = MyApplication.getApplication().getDaoSession().getCardBeanDao();
        List<CardBean> cardBeans = cardBeanDao.loadAll();

        if (NetWorkUtil.getConnectedType(this) == 1) {
            Log.i(TAG, "onStartCommand: " + cardBeans.size());
            if (cardBeans.size() > 0) {
            }
        }
        // Reached on every path, so each start command ends by stopping the service.
        stopSelf();
        return super.onStartCommand(mintent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void downImage(final String imagePath) {
        Call<ResponseBody> call = RetroUtil.getMemoryService().downloadVideo("http://files.example/" + imagePath);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // The file is created whatever the response status is, named exactly after
                // imagePath and placed in the "images" directory.
                final File file = FileUtils.createFile(DownImageService.this, imagePath, IMAGE);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        FileUtils.writeFile2Disk(response, file, new HttpCallBack() {
                            @Override
                            public void onLoading(long progress, long max) {
                                if (progress >= max) {
                                    Log.i(TAG, "onLoading: 下载完毕");
                                    // Cancels the finished call once progress reaches max.
                                    call.cancel();
                                }
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                call.cancel();
            }
        });
    }

    /**
     * Set on every start command; null until onStartCommand first runs.
     */
    private CardBeanDao cardBeanDao;

}
