// Stand-in for the TalkingData analytics SDK (a vendor jar, not served; analytics is not rebuilt): errors go to the log.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

/**
 * Nothing is sent anywhere: reported errors, and uncaught exceptions once asked for, are written
 * to the log.
 */
public class TCAgent {

    private static final String TAG = "TCAgent";

    /** Logs the agent's own steps as well. */
    public static boolean LOG_ON = false;

    private static boolean sCatching;

    public static void init(Context context) {
        if (LOG_ON) {
            Log.i(TAG, "init " + context.getPackageName());
        }
    }

    /**
     * When on, uncaught exceptions are logged before the handler that was there before them.
     */
    public static synchronized void setReportUncaughtExceptions(boolean report) {
        if (!report || sCatching) {
            return;
        }
        sCatching = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                Log.e(TAG, "uncaught exception in " + thread.getName(), e);
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
    }

    public static void onError(Context context, Throwable throwable) {
        Log.e(TAG, "onError", throwable);
    }
}
