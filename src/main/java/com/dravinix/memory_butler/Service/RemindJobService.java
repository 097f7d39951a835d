/*
 * A scheduled job that checks whether RemindService is running and starts it again if it is not.
 * It scans up to 30 running services from ActivityManager and matches them by their short class
 * name. It reports the job as finished right away and asks for no rescheduling when stopped.
 */
package com.dravinix.memory_butler.Service;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class RemindJobService extends JobService {

    private static final String TAG = "RemindJobService";

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.e(TAG, "onStartJob: ");
        //RemindService 没在运行时重新启动它
        ActivityManager myManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningServices returns at most 30 entries here; if the matching service is beyond
        // that count, it is not seen.
        ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) myManager.getRunningServices(30);

        boolean isServiceRun = false;
        //判断RemindService是否在运行
        for (int j = 0; j < runningService.size(); j++) {
            // Any service whose short class name contains the substring counts as a match, not
            // only an exact class match.
            if (runningService.get(j).service.getShortClassName().contains("RemindService")) {
                isServiceRun = true;
            }
        }
        if (!isServiceRun) {
            Intent i = new Intent(getApplicationContext(), RemindService.class);
            startService(i);
        }
        // Returning false tells JobScheduler that no work continues in the background for this
        // job.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.e(TAG, "onStopJob: ");
        // Returning false asks JobScheduler not to reschedule the job after it is stopped.
        return false;
    }
}
