/*
 * Static helpers around the system resources' display metrics, the application context from
 * Global, and a Handler on the main looper. The only state they keep is displayHeight, which each
 * getDisplayHeight call refreshes.
 */
package com.dravinix.memory_butler.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.dravinix.memory_butler.Global;

/**
 * Screen sizes and unit conversions (from the screen's display metrics), the app context, and
 * running work on the main thread.
 */
public class UiUtil {

    /**
     * This is created at class load, before displayHeight, and is bound to the main looper, so
     * tasks posted from any thread run on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The screen height in pixels, for the Kotlin callers that read it as a field; refreshed by
     * each getDisplayHeight().
     */
    public static int displayHeight = getDisplayHeight();

    public static Context getContext() {
        return Global.getApplication();
    }

    public static int dip2px(int dip) {
        // The value is widened to double so that both overloads round the same way.
        return dip2px((double) dip);
    }

    public static int dip2px(double dip) {
        // Adding 0.5 before truncating rounds positive values to nearest: at density 2.75, 10 dip
        // gives 27.5 + 0.5, which becomes 28 px.
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }

    public static int dip2px(Context context, int dip) {
        // Uses the given context's metrics instead of the system's, so a context with its own
        // configuration gives its own density.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(int sp) {
        // scaledDensity includes the user's font size setting, so text sizes follow that setting.
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getDisplayWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight() {
        // The value is assigned and returned in one step, so later reads of the field see it.
        return displayHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Runs the task at once on the main thread, else posts it there.
     */
    public static void runOnUiThread(Runnable task) {
        // Comparing loopers tells whether the calling thread is the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            // A posted task runs later, after the messages already queued on the main thread.
            mainHandler.post(task);
        }
    }

    /**
     * For download observers, which are told on worker threads: the task runs on the main thread.
     */
    public static void postTaskSafely(Runnable task) {
        runOnUiThread(task);
    }

    /**
     * Starts the activity from the app context, which takes FLAG_ACTIVITY_NEW_TASK (the activity
     * still joins the app's task).
     */
    public static void startActivity(Intent intent) {
        // addFlags changes the caller's Intent object as well.
        getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Shows the VIP badge for a VIP package (type 2) and hides it for the others.
     */
    public static void setVipIconVisibility(View vipIcon, int type) {
        // Any type other than 2 hides the badge, and GONE also removes its layout space.
        vipIcon.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
    }
}
