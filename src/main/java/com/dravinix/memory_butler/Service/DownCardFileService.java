/*
 * Prefetches the media files for cards due for review today and tomorrow, so that they are already
 * on disk when the cards are shown. Each start command runs a gate: the network type must be 1 and
 * the stored first-login time must fall before today's start, as computed by TimeUtil. When the
 * gate passes, the stored time is moved to now and every non-empty image and audio name on the
 * cards is handed to a downloader. Each downloader enqueues a Retrofit call and, on success,
 * writes the response body to a local file on a new thread.
 */
package com.dravinix.memory_butler.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.dravinix.memory_butler.Beans.greenDao.CardBean;
import com.dravinix.memory_butler.HttpCallBack;
import com.dravinix.memory_butler.Utils.FileUtils;
import com.dravinix.memory_butler.Utils.NetWorkUtil;
import com.dravinix.memory_butler.Utils.QueryUtil;
import com.dravinix.memory_butler.Utils.RetroUtil;
import com.dravinix.memory_butler.Utils.SharePrePUtil;
import com.dravinix.memory_butler.Utils.TimeUtil;

import java.io.File;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DownCardFileService extends Service {
    private static final String TAG = "DownCardFileService";

    public DownCardFileService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        checkNeedDown();
        // Runs after checkNeedDown has only enqueued calls, so the service may still be running
        // while the downloads finish in their callbacks.
        return super.onStartCommand(intent, flags, startId);
    }

    //判定是否需要下载文件
    private void checkNeedDown() {
        //有网 且 wifi 就下
        if (NetWorkUtil.getConnectedType(this) == 1) {
            Log.i(TAG, "checkNeedDown: 时间判断 ：当前时间：" + System.currentTimeMillis() + " 当天零点：" + TimeUtil.timeToDay(System.currentTimeMillis()));
            if ((long) SharePrePUtil.readFirstLoginTime().get("first_time") < TimeUtil.timeToDay(System.currentTimeMillis())) {
                // Only first_time is moved to now; first_review_time is read back and saved
                // unchanged, so the two values must be written together through
                // saveFirstLoginTime.
                SharePrePUtil.saveFirstLoginTime(System.currentTimeMillis(), (long) SharePrePUtil.readFirstLoginTime().get("first_review_time"));
                downReviewCard();
            } else {
                //不是当天第一次登陆 停掉服务
                stopSelf();
            }
        } else {
            //不是 wifi 也停掉服务
            stopSelf();
        }
    }


    //下载卡片文件
    private void downReviewCard() {
        // The "today" and "tomorrow" keys select two card lists from QueryUtil, and both lists get
        // the same per-field treatment below.
        final List<CardBean> today_review = QueryUtil.getReviewCardID("today");
        List<CardBean> tomorrow_review = QueryUtil.getReviewCardID("tomorrow");

        // Each call below only enqueues a request, so this loop returns quickly; there is no limit
        // on how many requests are in flight at once.
        for (CardBean todayBean : today_review) {

            if (!TextUtils.isEmpty(todayBean.getImage())) {
                downImage(todayBean.getImage());
            }

            if (!TextUtils.isEmpty(todayBean.getBack_image())) {
                downImage(todayBean.getBack_image());
            }

            if (!TextUtils.isEmpty(todayBean.getAudio())) {
                downAudio(todayBean.getAudio());
            }

            if (!TextUtils.isEmpty(todayBean.getBack_audio())) {
                downAudio(todayBean.getBack_audio());
            }

            if (!TextUtils.isEmpty(todayBean.getVideo())) {

            }

            if (!TextUtils.isEmpty(todayBean.getBack_video())) {

            }
        }

        // Tomorrow's cards go through the same checks, so a file shared with a today card is
        // requested twice when it is not yet on disk.
        for (CardBean tomorrowBean : tomorrow_review) {

            if (!TextUtils.isEmpty(tomorrowBean.getImage())) {
                downImage(tomorrowBean.getImage());
            }

            if (!TextUtils.isEmpty(tomorrowBean.getBack_image())) {
                downImage(tomorrowBean.getBack_image());
            }

            if (!TextUtils.isEmpty(tomorrowBean.getAudio())) {
                downAudio(tomorrowBean.getAudio());
            }

            if (!TextUtils.isEmpty(tomorrowBean.getBack_audio())) {
                downAudio(tomorrowBean.getBack_audio());
            }

            if (!TextUtils.isEmpty(tomorrowBean.getVideo())) {

            }

            if (!TextUtils.isEmpty(tomorrowBean.getBack_video())) {

            }
        }
    }

    private void downImage(final String image) {
        Log.i(TAG, "downImage:图片名称 " + image);
        //本地没有该图片时才下载
        if (!FileUtils.isHaveFile(this, image + "-large", "images")) {
            Call<ResponseBody> call = RetroUtil.getMemoryService().downloadVideo("http://files.example/" + image);

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // On a non-2xx status or a null body, no file is created and nothing is
                    // written.
                    if (!response.isSuccessful() || response.body() == null) {
                        Log.e(TAG, "onResponse: 下载失败 ： " + response.code());
                        return;
                    }
                    final File file = FileUtils.createFile(DownCardFileService.this, image + "-large", "images");

                    // Retrofit on Android delivers callbacks on the main thread, so the disk write
                    // is moved to a separate thread.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            FileUtils.writeFile2Disk(response, file, new HttpCallBack() {
                                @Override
                                public void onLoading(long progress, long max) {
                                    // Progress reaching max marks the end of the write; this is
                                    // used only for logging.
                                    if (progress >= max) {
                                        Log.i(TAG, "onLoading: 下载完毕");
                                    }
                                }
                            });
                        }
                    }.start();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.e(TAG, "onFailure: 下载失败 ： " + t);
                }
            });
        }
    }


    private void downAudio(final String audioName) {
        final String audio = audioName.replaceAll("/", "_");
        FileUtils.isHaveFile(this, audio, "audios");
        Call<ResponseBody> call = RetroUtil.getMemoryService().downloadVideo("http://files.example/" + audioName);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // As with images, a failed status or a missing body returns before any file is
                // created.
                if (!response.isSuccessful() || response.body() == null) {
                    Log.e(TAG, "onResponse: 下载失败 ： " + response.code());
                    return;
                }
                final File file = FileUtils.createFile(DownCardFileService.this, audio, "audios");

                // The write runs off the main callback thread, as it does for images.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        FileUtils.writeFile2Disk(response, file, new HttpCallBack() {
                            @Override
                            public void onLoading(long progress, long max) {
                                if (progress >= max) {
                                    Log.i(TAG, "onLoading: 下载完毕");
                                }
                            }
                        });
                    }
                }.start();

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "onFailure: 下载失败 ： " + t);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
