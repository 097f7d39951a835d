/*
 * Schedules a daily reminder for each open RemindBean stored through the application's greenDAO
 * session. Each start command reloads the open reminders, replaces the scheduled thread pool, and
 * starts one thread per reminder that parses its "HH:mm" time and calls startRemind. startRemind
 * works out the delay to the next occurrence and schedules a task that repeats every 24 hours on
 * the pool. Each run of that task asks AlarmManager for an immediate wake-up broadcast to
 * RemindReceiver. The pool field is shared by onStartCommand, the worker threads and onDestroy,
 * which shuts it down; grayGuard and the nested RemindInnerService put the service in the
 * foreground and set a repeating wake alarm.
 */
package com.dravinix.memory_butler.Service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.widget.Toast;

import com.dravinix.memory_butler.Beans.greenDao.RemindBean;
import com.dravinix.memory_butler.Beans.greenDao.RemindBeanDao;
import com.dravinix.memory_butler.BroadCast.RemindReceiver;
import com.dravinix.memory_butler.MyApplication;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class RemindService extends Service {
    /**
     * Notification ID that both RemindService and RemindInnerService pass to startForeground.
     */
    private static final int GRAY_SERVICE_ID = -1001;
    /**
     * Request code for grayGuard's repeating wake PendingIntent, kept apart from the reminder
     * PendingIntent, which uses request code 0.
     */
    private static final int WAKE_REQUEST_CODE = 6666;

    /**
     * Repeat interval for grayGuard's wake alarm: 1000 * 60 * 5 = 300,000 ms, which is five
     * minutes.
     */
    private static final int ALARM_INTERVAL = 1000 * 60 * 5;
    private static final String TAG = "RemindService";
    /**
     * Fetched again from the application's DAO session on every start command, not in onCreate.
     */
    private RemindBeanDao remindBeanDao;

    /**
     * Replaced on each start command and shut down in onDestroy; startRemind reads it from the
     * worker threads, so it must be set before those threads run.
     */
    ScheduledExecutorService service;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "onCreate: ");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "接受到服务通知");

        remindBeanDao = MyApplication.getApplication().getDaoSession().getRemindBeanDao();

        // The pool gets one core thread per open reminder, so each daily task has its own thread.
        // A new pool is created on every start command; the earlier pool is shut down first.
        if (service != null) {
            service.shutdownNow();
        }
        // With no open reminders the count is 0, which newScheduledThreadPool accepts; the loop
        // below then schedules nothing on it.
        service = Executors.newScheduledThreadPool(remindBeanDao.queryBuilder().where(RemindBeanDao.Properties.IsOpen.eq(true)).list().size());
        Log.e(TAG, "onStartCommand: 当前service.size()  " + remindBeanDao.queryBuilder().where(RemindBeanDao.Properties.IsOpen.eq(true)).list().size());

        // The reminders that get scheduled come from this third run of the same query; the pool
        // size above comes from the first run.
        final List<RemindBean> remindBeanList = remindBeanDao.queryBuilder().where(RemindBeanDao.Properties.IsOpen.eq(true)).list();
        Log.i(TAG, "onStartCommand: " + remindBeanList.size());
        if (remindBeanList.size() != 0) {
            for (int i = 0; i < remindBeanList.size(); i++) {
                final int finalI = i;
                // Each reminder is parsed and scheduled on its own short-lived thread, so
                // onStartCommand returns without waiting; the final list and finalI let the
                // anonymous Runnable capture the loop's data.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        RemindBean remindBean = remindBeanList.get(finalI);
                        Log.i(TAG, "onStartCommand: " + remindBean.getTime());
                        String time = remindBean.getTime();
                        // The time must be shaped like "HH:mm": characters 0–1 are the hour and
                        // 3–4 the minute, so "07:30" gives hour 7 and minute 30. A shorter string
                        // makes substring throw StringIndexOutOfBoundsException and non-digits
                        // make Integer.valueOf throw NumberFormatException; neither is caught
                        // here.
                        int hour = Integer.valueOf(time.substring(0, 2));
                        int minute = Integer.valueOf(time.substring(3, 5));
                        Log.i(TAG, "onStartCommand: 时间" + hour + " : " + minute + "**" + finalI);
                        try {
                            startRemind(hour, minute, finalI);
                        } catch (RejectedExecutionException e) {
                            // A later start command or onDestroy shut this pool down; that start
                            // schedules the reminders again.
                            Log.i(TAG, "onStartCommand: 已由新的启动重新安排 " + finalI);
                        }
                    }
                }).start();
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again, possibly with a null intent; the intent is never read, so that
        // restart reschedules everything from the database.
        return START_STICKY;
    }


    /**
     * 灰色保活
     */
    private void grayGuard() {
        // Below API 18 only RemindService goes foreground; from 18 on, RemindInnerService is
        // started first and also calls startForeground with the same ID. Both pass an empty
        // Notification.
        if (Build.VERSION.SDK_INT < 18) {
            startForeground(GRAY_SERVICE_ID, new Notification());
        } else {
            Intent innerIntent = new Intent(this, RemindInnerService.class);
            startService(innerIntent);
            startForeground(GRAY_SERVICE_ID, new Notification());
        }

        // Sets a repeating RTC_WAKEUP broadcast with the action below, first due now and then
        // about every ALARM_INTERVAL. setInexactRepeating lets the system batch it, so the gaps
        // are approximate. Because FLAG_UPDATE_CURRENT is used with WAKE_REQUEST_CODE, calling
        // grayGuard again updates the same PendingIntent instead of adding a second alarm.
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent alarmIntent = new Intent();
        alarmIntent.setAction("com.kaku.weac.wake.gray");
        PendingIntent operation = PendingIntent.getBroadcast(this, WAKE_REQUEST_CODE, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), ALARM_INTERVAL, operation);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started-service use only: binding returns null, so bindService clients get no interface.
        return null;
    }

    /**
     * 给 API >= 18 的平台上用的灰色保活手段
     */
    public static class RemindInnerService extends Service {

        @Override
        public void onCreate() {
            super.onCreate();
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // Goes foreground under the same GRAY_SERVICE_ID as RemindService, then stops itself
            // within the same call; grayGuard starts it on API 18 and above.
            startForeground(GRAY_SERVICE_ID, new Notification());
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

    }

    @Override
    public void onDestroy() {
        Log.i("Remind", "服务关闭A");
        super.onDestroy();
        // The daily tasks live on executor threads in this process, so they are stopped here. The
        // toast tells the user reminders are no longer on time.
        if (service != null) {
            service.shutdownNow();
        }
        // onDestroy runs on the main thread, so the Toast can be shown directly; it uses the
        // application context because this service is being torn down.
        Toast.makeText(getApplicationContext(), "闹钟时间不再准确", Toast.LENGTH_LONG).show();
        Log.i("Remind", "服务关闭B");
    }


    /**
     * Schedules one reminder on the pool to repeat every 24 hours, with a first delay that ends at
     * the next hour:minute, picked by comparing the current hour and minute with the target. The
     * pool must already exist; once it is shut down, scheduling throws RejectedExecutionException,
     * which the caller catches.
     */
    public void startRemind(final int hour, final int minute, final int i) {
        // Builds today's date at hour:minute:00.000 in the device's default time zone; choose then
        // holds that instant in milliseconds.
        final Calendar mCalender = Calendar.getInstance();
        mCalender.setTimeInMillis(System.currentTimeMillis());
        final long now = System.currentTimeMillis();

        mCalender.set(Calendar.HOUR_OF_DAY, hour);//Calendar.HOUR 是12小时制的  HOUR_OF_DAY 是24小时制的
        mCalender.set(Calendar.MINUTE, minute);
        mCalender.set(Calendar.SECOND, 0);
        mCalender.set(Calendar.MILLISECOND, 0);

        // choose is read before the one-day adjustment below, so every delay later in the method
        // measures from today's target time.
        long choose = mCalender.getTimeInMillis();
        if (now > choose) {//如果现在时间比 schedule 大，通知一天之后的时间
            Log.i(TAG, "当前时间 : " + now + " 选择时间 : " + choose);
            mCalender.add(Calendar.DATE, 1);
        }
        Intent intents = new Intent(this, RemindReceiver.class);//创建Intent对象
        intents.putExtra("songkey", 10);
        // Every reminder builds the same PendingIntent (same receiver, request code 0), so
        // FLAG_UPDATE_CURRENT reuses one; setting an alarm with it replaces any still-pending
        // alarm for that PendingIntent.
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, intents, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

        Log.i(TAG, "间隔时间 : " + (AlarmManager.INTERVAL_DAY));


        // API 19 to 22 use setExact, and API 23 and up take the next branch; below API 19 neither
        // branch runs and nothing is scheduled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Same hour: compare minutes; otherwise compare hours. A target later today waits
            // choose - now, a target already passed waits 24 h minus the time elapsed since it,
            // and the same minute waits 0.
            if (new Date().getHours() == hour) {
                // Target later in this hour: now < choose, so the abs is choose - now. For
                // example, now 09:10:30 and target 09:40 give 1,770,000 ms.
                if (new Date().getMinutes() < minute) {
                    Log.e(TAG, "startRemind: " + "小于的情况，分钟小于的情况——--" + "当前小时数///当前分钟数" + new Date().getHours() + "///" + new Date().getMinutes() + "—————   " + "用户设定小时数///用户分钟数" + hour + "///" + minute);
                    Log.e(TAG, "startRemind: " + "小于的情况，分钟小于的情况————" + "还没有执行setExactAndrAllowWhileIDle");
                    // scheduleAtFixedRate measures its 86,400,000 ms period on the executor's own
                    // clock, so a daylight-saving shift or a changed device clock moves later runs
                    // off hour:minute; the task lasts only as long as this pool.
                    service.scheduleAtFixedRate(new Runnable() {
                        @RequiresApi(api = Build.VERSION_CODES.M)
                        @Override
                        public void run() {
                            // Trigger time 0 lies in the past, so AlarmManager delivers the
                            // RemindReceiver broadcast at once. The wait comes from the executor's
                            // delay, and the alarm turns each run into a broadcast that can wake
                            // the device.
                            am.setExact(AlarmManager.RTC_WAKEUP, 0, pi);
                            Log.e(TAG, "run: " + "小于的情况，分钟小于的情况————" + "发送了一条广播::::" + "当前小时数///当前分钟数" + new Date().getHours() + "///" + new Date().getMinutes() + "—————   " + "用户设定小时数///用户分钟数" + hour + "///" + minute);
                        }
                    }, (Math.abs(now - choose)), 24 * 60 * 60 * 1000l, TimeUnit.MILLISECONDS);



                    Log.e(TAG, "startRemind: " + "小于的情况，分钟小于的情况————" + "已经执行了setExactAndrAllowWhileIDle");
                }
                // Same minute as the target: the first run has no delay and fires as soon as it is
                // scheduled, so later daily runs keep that moment's seconds rather than
                // hour:minute:00.
                if (new Date().getMinutes() == minute) {
                    Log.e(TAG, "startRemind: " + "等于的情况——--" + "当前小时数///当前分钟数" + new Date().getHours() + "///" + new Date().getMinutes() + "—————   " + "用户设定小时数///用户分钟数" + hour + "///" + minute);
                    Log.e(TAG, "startRemind: " + "等于的情况，——————" + " 还没有执行setExactAndrAllowWhileIDle");
                    service.scheduleAtFixedRate(new Runnable() {
                        @RequiresApi(api = Build.VERSION_CODES.M)
                        @Override
                        public void run() {
                            am.setExact(AlarmManager.RTC_WAKEUP, 0, pi);
                            Log.e(TAG, "run: " + "等于的情况，——————" + " 发送了一条广播::::" + "当前小时数///当前分钟数" + new Date().getHours() + "///" + new Date().getMinutes() + "—————   " + "用户设定小时数///用户分钟数" + hour + "///" + minute);
                        }
                    }, 0, 24 * 60 * 60 * 1000l, TimeUnit.MILLISECONDS);

                    Log.e(TAG, "startRemind: " + "等于的情况，——————" + " 已经执行了setExactAndrAllowWhileIDle");
                }
                // Target minute already passed this hour: now > choose, so the delay is 86,400,000
                // - (now - choose). For example, now 09:50 and target 09:20 give 86,400,000 -
                // 1,800,000 = 84,600,000 ms, which lands at 09:20 tomorrow.
                if (new Date().getMinutes() > minute) {
                    Log.e(TAG, "startRemind: " + "大于的情况，分钟大于的情况——--" + "当前小时数///当前分钟数" + new Date().getHours() + "///" + new Date().getMinutes() + "—————   " + "用户设定小时数///用户分钟数" + hour + "///" + minute);
                    Log.e(TAG, "startRemind: " + "大于的情况————分钟大于的情况————" + "还没有执行setExactAndrAllowWhileIDle");
                    service.scheduleAtFixedRate(new Runnable() {
                        @RequiresApi(api = Build.VERSION_CODES.M)
                        @Override
                        public void run() {
                            am.setExact(AlarmManager.RTC_WAKEUP, 0, pi);
                            Log.e(TAG, "run: " + "大于的情况————分钟大于的情况————" + "发送了一条广播::::" + "当前小时数///当前分钟数" + new Date().getHours() + "///" + new Date().getMinutes() + "—————   " + "用户设定小时数///用户分钟数" + hour + "///" + minute);

                        }
                    }, (1000 * 60 * 60 * 24) - (Math.abs(now - choose)), 24 * 60 * 60 * 1000l, TimeUnit.MILLISECONDS);

                    Log.e(TAG, "startRemind:" + "大于的情况————分钟大于的情况" + "  时间差值     秒数：" + (Math.abs(now - choose) / 1000));
                    // The hours in this log are truncated by integer division: 84,600,000 ms logs
                    // as 23.
                    Log.e(TAG, "startRemind:" + "大于的情况————分钟大于的情况" + "  下次提醒时间  小时：" + (1000 * 60 * 60 * 24 - Math.abs(now - choose)) / 1000 / 60 / 60 + "      用户时间" + hour + "///" + minute);

                    Log.e(TAG, "startRemind: " + "大于的情况————分钟大于的情况————" + "已经执行了setExactAndrAllowWhileIDle");
                }
            } else {
                // Target hour later today. For example, now 08:30 and target 10:15 give choose -
                // now = 6,300,000 ms, which is 1 h 45 min.
                if (new Date().getHours() < hour) {
                    Log.e(TAG, "startRemind:" + "小时小于的情况——--" + "当前小时数///当前分钟数" + new Date().getHours() + "///" + new Date().getMinutes() + "—————   " + "用户设定小时数///用户分钟数" + hour + "///" + minute);
                    Log.e(TAG, "startRemind: " + "小时小于的情况————" + "还没有执行setExactAndrAllowWhileIDle");
                    service.scheduleAtFixedRate(new Runnable() {
                        @RequiresApi(api = Build.VERSION_CODES.M)
                        @Override
                        public void run() {
                            am.setExact(AlarmManager.RTC_WAKEUP, 0, pi);
                            Log.e(TAG, "run: " + "小时小于的情况————" + "发送了一条广播::::" + "当前小时数///当前分钟数" + new Date().getHours() + "///" + new Date().getMinutes() + "—————   " + "用户设定小时数///用户分钟数" + hour + "///" + minute);

                        }
                        ///减去用户跟当前用户。 大于的情况才加24小时间，小于的情况直接输出 距离多少
                    }, (Math.abs(now - choose)), 24 * 60 * 60 * 1000l, TimeUnit.MILLISECONDS);
                    Log.e(TAG, "startRemind:" + "小时小于的情况  下次提醒时间  小时：" + Math.abs(now - choose) / 1000 / 60 / 60 + "      用户时间" + hour + "///" + minute);

                    Log.e(TAG, "startRemind: " + "小时小于的情况————" + "已经执行了setExactAndrAllowWhileIDle");
                }
                // Target hour already passed. For example, now 22:00 and target 07:00 give now -
                // choose = 54,000,000 ms, so the delay is 86,400,000 - 54,000,000 = 32,400,000 ms,
                // nine hours, reaching 07:00 the next day.
                if (new Date().getHours() > hour) {
                    Log.e(TAG, "startRemind:" + "小时大于的情况——--" + "当前小时数///当前分钟数" + new Date().getHours() + "///" + new Date().getMinutes() + "—————   " + "用户设定小时数///用户分钟数" + hour + "///" + minute);
                    Log.e(TAG, "startRemind: " + "小时大于的情况————" + "小时大于的情况————" + "还没有执行setExactAndrAllowWhileIDle");

                    service.scheduleAtFixedRate(new Runnable() {
                        @RequiresApi(api = Build.VERSION_CODES.M)
                        @Override
                        public void run() {
                            am.setExact(AlarmManager.RTC_WAKEUP, 0, pi);
                            Log.e(TAG, "run: " + "小时大于的情况————" + "小时大于的情况————" + "发送了一条广播::::" + "当前小时数///当前分钟数" + new Date().getHours() + "///" + new Date().getMinutes() + "—————   " + "用户设定小时数///用户分钟数" + hour + "///" + minute);

                        }
                    }, (1000 * 60 * 60 * 24) - (Math.abs(now - choose)), 24 * 60 * 60 * 1000l, TimeUnit.MILLISECONDS);





                    Log.e(TAG, "startRemind: " + " 时间差值     秒数：" + (Math.abs(now - choose) / 1000));
                    Log.e(TAG, "startRemind: " + "下次提醒时间  小时：" + (1000 * 60 * 60 * 24 - Math.abs(now - choose)) / 1000 / 60 / 60 + "      用户时间" + hour + "///" + minute);

                    Log.e(TAG, "startRemind: " + "小时大于的情况————" + "小时大于的情况————" + "已经执行了setExactAndrAllowWhileIDle");
                }
            }

            //API19以上，使用精确唤醒模式

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (new Date().getHours() == hour) {
                if (new Date().getMinutes() < minute) {
                    Log.e(TAG, "startRemind: " + "小于的情况，分钟小于的情况——--" + "当前小时数///当前分钟数" + new Date().getHours() + "///" + new Date().getMinutes() + "—————   " + "用户设定小时数///用户分钟数" + hour + "///" + minute);
                    Log.e(TAG, "startRemind: " + "小于的情况，分钟小于的情况————" + "还没有执行setExactAndrAllowWhileIDle");
                    service.scheduleAtFixedRate(new Runnable() {
                        @RequiresApi(api = Build.VERSION_CODES.M)
                        @Override
                        public void run() {
                            // As above, trigger time 0 makes the broadcast go out immediately, so
                            // the timing comes from the executor delay.
                            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, 0, pi);
                            Log.e(TAG, "run: " + "小于的情况，分钟小于的情况————" + "发送了一条广播::::" + "当前小时数///当前分钟数" + new Date().getHours() + "///" + new Date().getMinutes() + "—————   " + "用户设定小时数///用户分钟数" + hour + "///" + minute);
                        }
                    }, Math.abs(now - choose), 24 * 60 * 60 * 1000l, TimeUnit.MILLISECONDS);
                    Log.e(TAG, "startRemind: " + "小于的情况，分钟小于的情况————" + "已经执行了setExactAndrAllowWhileIDle");
                }
                if (new Date().getMinutes() == minute) {
                    Log.e(TAG, "startRemind: " + "等于的情况——--" + "当前小时数///当前分钟数" + new Date().getHours() + "///" + new Date().getMinutes() + "—————   " + "用户设定小时数///用户分钟数" + hour + "///" + minute);
                    Log.e(TAG, "startRemind: " + "等于的情况，——————" + " 还没有执行setExactAndrAllowWhileIDle");
                    service.scheduleAtFixedRate(new Runnable() {
                        @RequiresApi(api = Build.VERSION_CODES.M)
                        @Override
                        public void run() {
                            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, 0, pi);
                            Log.e(TAG, "run: " + "等于的情况，——————" + " 发送了一条广播::::" + "当前小时数///当前分钟数" + new Date().getHours() + "///" + new Date().getMinutes() + "—————   " + "用户设定小时数///用户分钟数" + hour + "///" + minute);
                        }
                    }, 0, 24 * 60 * 60 * 1000l, TimeUnit.MILLISECONDS);

                    Log.e(TAG, "startRemind: " + "等于的情况，——————" + " 已经执行了setExactAndrAllowWhileIDle");
                }
                // Target minute already passed this hour: the delay is 24 h minus the time since
                // today's target, e.g. now 14:45, target 14:05 gives 86,400,000 - 2,400,000 =
                // 84,000,000 ms.
                if (new Date().getMinutes() > minute) {
                    Log.e(TAG, "startRemind: " + "大于的情况，分钟大于的情况——--" + "当前小时数///当前分钟数" + new Date().getHours() + "///" + new Date().getMinutes() + "—————   " + "用户设定小时数///用户分钟数" + hour + "///" + minute);
                    Log.e(TAG, "startRemind: " + "大于的情况————分钟大于的情况————" + "还没有执行setExactAndrAllowWhileIDle");
                    service.scheduleAtFixedRate(new Runnable() {
                        @RequiresApi(api = Build.VERSION_CODES.M)
                        @Override
                        public void run() {
                            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, 0, pi);
                            Log.e(TAG, "run: " + "大于的情况————分钟大于的情况————" + "发送了一条广播::::" + "当前小时数///当前分钟数" + new Date().getHours() + "///" + new Date().getMinutes() + "—————   " + "用户设定小时数///用户分钟数" + hour + "///" + minute);

                        }
                    }, (1000 * 60 * 60 * 24) - (Math.abs(now - choose)), 24 * 60 * 60 * 1000l, TimeUnit.MILLISECONDS);

                    Log.e(TAG, "startRemind:" + "大于的情况————分钟大于的情况" + "  时间差值     秒数：" + (Math.abs(now - choose) / 1000));
                    Log.e(TAG, "startRemind:" + "大于的情况————分钟大于的情况" + "  下次提醒时间  小时：" + (1000 * 60 * 60 * 24 - Math.abs(now - choose)) / 1000 / 60 / 60 + "      用户时间" + hour + "///" + minute);

                    Log.e(TAG, "startRemind: " + "大于的情况————分钟大于的情况————" + "已经执行了setExactAndrAllowWhileIDle");
                }
            } else {
                // Target hour later today: now < choose, so the abs gives choose - now directly,
                // with no 24-hour term.
                if (new Date().getHours() < hour) {
                    Log.e(TAG, "startRemind:" + "小时小于的情况——--" + "当前小时数///当前分钟数" + new Date().getHours() + "///" + new Date().getMinutes() + "—————   " + "用户设定小时数///用户分钟数" + hour + "///" + minute);
                    Log.e(TAG, "startRemind: " + "小时小于的情况————" + "还没有执行setExactAndrAllowWhileIDle");
                    service.scheduleAtFixedRate(new Runnable() {
                        @RequiresApi(api = Build.VERSION_CODES.M)
                        @Override
                        public void run() {
                            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, 0, pi);
                            Log.e(TAG, "run: " + "小时小于的情况————" + "发送了一条广播::::" + "当前小时数///当前分钟数" + new Date().getHours() + "///" + new Date().getMinutes() + "—————   " + "用户设定小时数///用户分钟数" + hour + "///" + minute);

                        }
                        ///减去用户跟当前用户。 大于的情况才加24小时间，小于的情况直接输出 距离多少
                    }, (Math.abs(now - choose)), 24 * 60 * 60 * 1000l, TimeUnit.MILLISECONDS);
                    Log.e(TAG, "startRemind:" + "小时小于的情况  下次提醒时间  小时：" + Math.abs(now - choose) / 1000 / 60 / 60 + "      用户时间" + hour + "///" + minute);

                    Log.e(TAG, "startRemind: " + "小时小于的情况————" + "已经执行了setExactAndrAllowWhileIDle");
                }
                if (new Date().getHours() > hour) {
                    Log.e(TAG, "startRemind:" + "小时大于的情况——--" + "当前小时数///当前分钟数" + new Date().getHours() + "///" + new Date().getMinutes() + "—————   " + "用户设定小时数///用户分钟数" + hour + "///" + minute);
                    Log.e(TAG, "startRemind: " + "小时大于的情况————" + "小时大于的情况————" + "还没有执行setExactAndrAllowWhileIDle");

                    // Here now - choose stays below 24 hours because both times fall on the same
                    // day, so 86,400,000 minus it is always positive.
                    service.scheduleAtFixedRate(new Runnable() {
                        @RequiresApi(api = Build.VERSION_CODES.M)
                        @Override
                        public void run() {
                            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, 0, pi);
                            Log.e(TAG, "run: " + "小时大于的情况————" + "小时大于的情况————" + "发送了一条广播::::" + "当前小时数///当前分钟数" + new Date().getHours() + "///" + new Date().getMinutes() + "—————   " + "用户设定小时数///用户分钟数" + hour + "///" + minute);
                        }
                    }, (1000 * 60 * 60 * 24) - (Math.abs(now - choose)), 24 * 60 * 60 * 1000l, TimeUnit.MILLISECONDS);
                    Log.e(TAG, "startRemind: " + " 时间差值     秒数：" + (Math.abs(now - choose) / 1000));
                    Log.e(TAG, "startRemind: " + "下次提醒时间  小时：" + (1000 * 60 * 60 * 24 - Math.abs(now - choose)) / 1000 / 60 / 60 + "      用户时间" + hour + "///" + minute);

                    Log.e(TAG, "startRemind: " + "小时大于的情况————" + "小时大于的情况————" + "已经执行了setExactAndrAllowWhileIDle");
                }
            }

        }
    }


}
