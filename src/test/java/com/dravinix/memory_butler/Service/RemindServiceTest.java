/*
 * Stores a reminder one hour ahead, as only its hour and minute, under a default time zone other
 * than the device's. It then starts RemindService and reads the delay of the task queued on its
 * executor, expecting about sixty minutes.
 */
package com.dravinix.memory_butler.Service;

import static org.junit.Assert.assertTrue;

import com.dravinix.memory_butler.AppProcess;
import com.dravinix.memory_butler.Beans.greenDao.RemindBean;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** A reminder's time is read on the device's clock, in the device's time zone. */
public class RemindServiceTest extends AppProcess {

    @Test
    public void aReminderAnHourAheadIsDueInAnHourWhateverTheZone() throws Exception {
        TimeZone deviceZone = TimeZone.getDefault();
        // A zone other than the device's shows whether the delay depends on the zone; the finally
        // block restores the device's zone so later tests see it unchanged.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            Calendar due = Calendar.getInstance();
            due.add(Calendar.HOUR_OF_DAY, 1);
            int hour = due.get(Calendar.HOUR_OF_DAY);
            int minute = due.get(Calendar.MINUTE);
            // as RemindActivity saves a reminder
            session.getRemindBeanDao().insert(new RemindBean(null, String.format(Locale.US, "%02d:%02d", hour, minute), hour, minute, true));
            RemindService reminders = Robolectric.buildService(RemindService.class).create().get();
            reminders.onStartCommand(null, 0, 1);
            ScheduledThreadPoolExecutor pool = (ScheduledThreadPoolExecutor) reminders.service;
            long deadline = System.currentTimeMillis() + 20000;
            // The queue can still be empty when onStartCommand returns, so this polls every 10 ms
            // and fails after 20 s.
            while (pool.getQueue().isEmpty()) {
                assertTrue("nothing was scheduled", System.currentTimeMillis() < deadline);
                Thread.sleep(10);
            }
            // Only hour and minute were stored, so the due time has no seconds and the delay is
            // just under an hour: 3560 s gives 59 by integer division. The range 58 to 60 leaves
            // slack for a slow run.
            long minutes = ((ScheduledFuture<?>) pool.getQueue().peek()).getDelay(TimeUnit.SECONDS) / 60;
            // Cancels the queued task so it cannot fire after the test ends.
            pool.shutdownNow();
            assertTrue("due in " + minutes + " minutes", minutes >= 58 && minutes <= 60);
        } finally {
            TimeZone.setDefault(deviceZone);
        }
    }
}
