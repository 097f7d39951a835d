/*
 * Uploads locally saved error reports to the server from a background thread. Each start spawns a
 * thread that lists the error files through ErrorMessageUtil and posts each non-empty file's
 * contents as a JSON body. A file is deleted only after the server answers with status 200, so
 * failed uploads stay on disk for the next start.
 */
package com.dravinix.memory_butler.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dravinix.memory_butler.Utils.ErrorMessageUtil;
import com.dravinix.memory_butler.Utils.RetroUtil;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpErrorInfoService extends Service {


    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // File reading runs on a new thread, because onStartCommand is called on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                upErrorMessage();
            }
        }).start();
        return super.onStartCommand(intent, flags, startId);
    }

    private void upErrorMessage() {

        final List<String> errorFileList = ErrorMessageUtil.readErrorFromFile();
        // With no error files the service stops immediately.
        if (errorFileList.size() == 0) {
            stopSelf();
        } else {
            // 当前版本为上传所有文件名下所有内容

            for (final String fileName : errorFileList) {
                String uploadData = ErrorMessageUtil.readFileContent(fileName);

                // 做一下二次判断
                if (!TextUtils.isEmpty(uploadData)) {
                    // The file content is sent unchanged as the JSON body, and fileName is
                    // captured so the callback deletes the matching file.
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), uploadData);
                    RetroUtil.getMemoryService().upErrorInfo(requestBody).enqueue(new Callback() {
                        @Override
                        public void onResponse(Call call, Response response) {
                            if (response.isSuccessful()) {
                                String responseData = response.body().toString();
                                if (RetroUtil.getStatus(responseData) == 200) {
                                    ErrorMessageUtil.deleteFile(fileName);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call call, Throwable t) {

                        }
                    });
                }
            }
            // The stop is requested right after all uploads are enqueued; the service does not
            // wait for their responses.
            stopSelf();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
