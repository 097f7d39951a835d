/*
 * Starts an APK download through DownloadUtils when it is launched with an "updateUrl" extra. The
 * work is done in onStartCommand, and the service does not stop itself, so it stays alive until it
 * is stopped from outside.
 */
package com.dravinix.memory_butler.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.dravinix.memory_butler.Utils.DownloadUtils;

public class UpDateAppService extends Service {
    private static final String TAG = "UpDateAppService";
    public UpDateAppService() {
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

    public static final String DOWNLOAD_FOLDER_NAME = "MemoryButler";

    public static final String DOWNLOAD_FILE_NAME = "MemoryButler.apk";


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The intent can be null when the system restarts the service, so both the intent and the
        // extra are checked before the download starts.
        if (intent != null && intent.getStringExtra("updateUrl") != null) {
            updateUrl = intent.getStringExtra("updateUrl");
            DownloadUtils downloadUtils = new DownloadUtils(UpDateAppService.this);
            // The file name passed here is a literal and is separate from the two constants
            // declared above.
            downloadUtils.downloadAPK(updateUrl, "Memory_Butler.apk");

        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy()");
        super.onDestroy();
    }

    /**
     * Holds the URL from the most recent start that carried "updateUrl"; each new start overwrites
     * it.
     */
    private String updateUrl;


}
