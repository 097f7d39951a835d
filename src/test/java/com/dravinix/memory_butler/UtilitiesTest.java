/*
 * Robolectric tests that run on the AppProcess base and exercise the app's network, download and
 * reminder paths. One test sends a synchronous login request through RetroUtil and parses the
 * reply into a LoginBean. A second drives a pack download through DownloadManager and
 * FindDownLongService while an observer records progress. A third checks that DownLoadExecutor can
 * find and cancel a queued task. A fourth fires the alarm that RemindService schedules and checks
 * the notification it posts. The await helper polls conditions for the asynchronous steps.
 */
package com.dravinix.memory_butler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.dravinix.memory_butler.Beans.LoginBean;
import com.dravinix.memory_butler.Beans.greenDao.RemindBean;
import com.dravinix.memory_butler.Download.DownLoadExecutor;
import com.dravinix.memory_butler.Download.DownloadInfo;
import com.dravinix.memory_butler.Download.DownloadManager;
import com.dravinix.memory_butler.Service.FindDownLongService;
import com.dravinix.memory_butler.Service.RemindService;
import com.dravinix.memory_butler.Utils.GsonUtil;
import com.dravinix.memory_butler.Utils.RetroUtil;
import com.dravinix.memory_butler.Utils.SharePrePUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** The server setting, pack download progress and the review reminder. */
public class UtilitiesTest extends AppProcess {

    /**
     * Polls the condition, and after each false result idles the main looper so posted callbacks
     * run, then sleeps 20 ms so worker threads can progress. It fails with "timed out" once 20000
     * ms have passed, and returns at once if the first call is already true.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Signs in to the seeded demo account as LoginActivity.emailLogin does. */
    private static LoginBean login() throws Exception {
        useServerStandIn();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                "{\"email\":\"demo@example.com\",\"password\":\"demo1234\"}");
        // The call runs synchronously, and the response body's toString is parsed by Gson into a
        // LoginBean.
        return GsonUtil.parseJsonWithGson(RetroUtil.getMemoryService().getLogin(body).execute().body().toString(), LoginBean.class);
    }

    @Test
    public void apiRequestsGoToTheServerTheSettingNames() throws Exception {
        assertFalse(login().getData().getAccess_token().isEmpty());
    }

    @Test
    public void packDownloadProgressReachesTheObservers() throws Exception {
        LoginBean login = login();
        // The token and expiry are stored before the download is queued, so the saved login is
        // already in place when the service runs.
        SharePrePUtil.saveLoginInfo(login.getData().getAccess_token(), login.getData().getExpire_at());
        List<float[]> reports = Collections.synchronizedList(new ArrayList<float[]>());
        // Each notification is saved as a snapshot of state, current progress and max. The list is
        // synchronized because reports may arrive on a worker thread while the test thread reads
        // it.
        DownloadManager.DownLoadObserver observer = (o, info) -> reports.add(new float[]{info.getState(), info.getCurProgress(), info.getMax()});
        DownloadManager.getInstance().addObserver(observer);
        DownloadInfo info = new DownloadInfo();
        info.setPackageuuid("p1001");
        info.setVersion("1.1");
        info.setVersion_no(2);
        info.setName("Fruit words");
        info.setInfo_name("packs/p1001-2.pack");
        DownloadManager.getInstance().newDownload(info);
        // Robolectric records started services without running them, so the intent newDownload
        // sent is replayed into a service built here.
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(FindDownLongService.class, started).create().startCommand(0, 1);
        try {
            await(() -> reports.size() > 0 && reports.get(reports.size() - 1)[0] == DownloadManager.STATE_DOWNLOADED);
        } finally {
            // The observer is removed even after a timeout, so the singleton manager does not keep
            // it for later tests.
            DownloadManager.getInstance().deleteObserver(observer);
        }
        // This is the last report before the downloaded state. It must still be downloading, with
        // progress equal to max, for example 2048 of 2048.
        float[] progress = reports.get(reports.size() - 2);
        assertEquals(DownloadManager.STATE_DOWNLOADING, (int) progress[0]);
        assertTrue(progress[2] > 0);
        assertEquals(progress[2], progress[1], 0);
    }

    @Test
    public void aPackDownloadWaitingBehindAnotherIsFoundAndCancelled() throws Exception {
        CountDownLatch running = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        // as FindDownLongService queues its download tasks
        DownLoadExecutor.submit(() -> {
            running.countDown();
            try {
                release.await();
            } catch (InterruptedException ignored) {
            }
        });
        Runnable waiting = () -> { };
        try {
            // Waiting for the blocker to start leaves the worker busy, so the empty task submitted
            // next stays queued, as the contains check confirms.
            assertTrue(running.await(10, TimeUnit.SECONDS));
            DownLoadExecutor.submit(waiting);
            DownLoadExecutor.getInstance().getPoolSetting("UtilitiesTest");
            assertTrue(DownLoadExecutor.contains(waiting));
            assertTrue(DownLoadExecutor.cancel(waiting));
            assertFalse(DownLoadExecutor.contains(waiting));
        } finally {
            // Releasing in finally lets the blocking task end even when an assertion fails.
            release.countDown();
        }
    }

    @Test
    public void reminderAlarmPostsTheNotificationThatOpensTheReview() throws Exception {
        // Skipping seconds 58 and 59 keeps the hour and minute read below from rolling over before
        // the service runs. At 10:59:58 it waits until 11:00:00.
        while (Calendar.getInstance().get(Calendar.SECOND) >= 58) {
            Thread.sleep(100);
        }
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        // Enables a reminder for the current time, for example 9:05 stored as "09:05". Locale.US
        // keeps the digits ASCII.
        session.getRemindBeanDao().insert(new RemindBean(null, String.format(Locale.US, "%02d:%02d", hour, minute), hour, minute, true));
        Robolectric.buildService(RemindService.class).create().startCommand(0, 1);
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        await(() -> shadowOf(alarms).peekNextScheduledAlarm() != null);
        // Sends the alarm's PendingIntent directly instead of waiting for the clock, then idles
        // the looper so the resulting work runs.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // Exactly one notification is expected, and its content intent must carry START_REVIEW and
        // resolve to MainActivity.
        assertEquals(1, posted.size());
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals("START_REVIEW", open.getAction());
        assertEquals("com.dravinix.memory_butler.Activity.MainActivity",
                app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
    }
}
