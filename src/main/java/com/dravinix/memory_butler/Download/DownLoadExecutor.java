/*
 * Keeps one process-wide download pool in static state, built on the first submit and rebuilt by
 * any later submit once it has been shut down. submit wraps each task in a SubmittedTask, so
 * cancel and contains can still find a waiting task by the caller's Runnable, scanning the queue
 * through queued. stop drops waiting work and interrupts running work, while shutdown lets queued
 * work finish; after either, mPool stays shut down until the next submit replaces it. The
 * singleton instance has no state of its own, and its instance methods read the same static pool.
 */
package com.dravinix.memory_butler.Download;

import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 自己定制的下载线程池。下面是ThreadPoolExecutor类构造函数的参数说明：
 *
 *  1. corePoolSize：核心池的大小。在创建了线程池后，线程池中的线程数为0，当有任务来之后，就会创建一个线程去
 *  执行任务，当线程池中的线程数目达到corePoolSize后，就会把到达的任务放到缓存队列当中；
 *
 *  2. maximumPoolSize：线程池最大线程数，它表示在线程池中最多能创建多少个线程；
 *
 *  3. keepAliveTime：表示线程没有任务执行时最多保持多久时间会终止；
 *
 *  4. unit：参数keepAliveTime的时间单位，有7种取值，在TimeUnit类中有7种静态属性：
 *  TimeUnit.DAYS;               //天
 *  TimeUnit.HOURS;             //小时
 *  TimeUnit.MINUTES;           //分钟
 *  TimeUnit.SECONDS;           //秒
 *  TimeUnit.MILLISECONDS;      //毫秒
 *  TimeUnit.MICROSECONDS;      //微妙
 *  TimeUnit.NANOSECONDS;       //纳秒
 *
 *  5. workQueue：一个阻塞队列，用来存储线程池等待执行的任务，均为线程安全，常用的有以下几种类型：
 *  ArrayBlockingQueue; 基于数组的先进先出队列，此队列创建时必须指定大小；
 *  LinkedBlockingQueue;基于链表的先进先出队列，如果创建时没有指定此队列大小，则默认为Integer.MAX_VALUE;
 *  SynchronousQueue;这个队列比较特殊，它不会保存提交的任务，而是将直接新建一个线程来执行新来的任务。
 *
 *  6. threadFactory：线程工厂，主要用来创建线程；
 *
 *  7. handler：表示当拒绝处理任务时的策略，有以下四种取值：
 *  ThreadPoolExecutor.AbortPolicy:丢弃任务并抛出RejectedExecutionException异常。
 *  ThreadPoolExecutor.DiscardPolicy：也是丢弃任务，但是不抛出异常。
 *  ThreadPoolExecutor.DiscardOldestPolicy：丢弃队列最前面的任务，然后重新提交被拒绝的任务
 *  ThreadPoolExecutor.CallerRunsPolicy：由调用线程处理该任务。
 */
public class DownLoadExecutor {

    private static final String TAG = "DownLoadExecutor";

    /**
     * 获取手机CPU核数
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * One core thread with an unbounded queue: ThreadPoolExecutor adds threads past the core count
     * only when the queue is full, so tasks wait and run one at a time.
     */
    private static final int mCorePoolSize = 1;
    private static final int mMaximumPoolSize = 4;
    /**
     * The constructor below reads this as milliseconds, so an idle worker ends after 10 ms.
     */
    private static final long mKeepAliveTime = 10;
    /**
     * Shared by every method here; null until the first submit, and replaced whenever submit finds
     * it shut down.
     */
    private static ThreadPoolExecutor mPool = null;

    /**
     * 用静态内部类实现单例
     */
    private static class DownloadExecutorHolder {
        /**
         * Built on the first getInstance call through class initialisation, which the JVM runs
         * only once, even under concurrent calls.
         */
        private static final DownLoadExecutor instance = new DownLoadExecutor();

    }

    public static DownLoadExecutor getInstance() {
        return DownloadExecutorHolder.instance;
    }


    /**
     * 提交任务，线程池不存在或已关闭时先创建线程池
     */
    public static synchronized Future<?> submit(Runnable runnable) {/*提交的队列*/
        // A null task gives a null Future instead of reaching the pool, whose submit would throw
        // NullPointerException.
        if (runnable == null) {
            return null;
        }
        // A shut-down pool rejects new tasks, so a fresh one is built; tasks still running in the
        // old pool carry on, but cancel and contains no longer see them.
        if (mPool == null || mPool.isShutdown()) {
            mPool = new ThreadPoolExecutor(mCorePoolSize,
                    mMaximumPoolSize,
                    mKeepAliveTime,
                    TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>(),//这里的workQueue默认是Integer.MAX_VALUE
                    Executors.defaultThreadFactory(),
                    new ThreadPoolExecutor.AbortPolicy()) {
                // AbstractExecutorService.submit gets its wrapper from newTaskFor, so overriding
                // it is what makes queue entries SubmittedTask objects that keep the caller's
                // Runnable.
                @Override
                protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
                    return new SubmittedTask<T>(runnable, value);
                }
            };
            // Lets even the single core thread end when idle, so an idle pool can hold no threads;
            // the next task starts a new worker.
            mPool.allowCoreThreadTimeOut(true);

            Log.e("DownLoadExecutor", "execute: 创建线程池");
        }
        // submit wraps the task, so the queue holds a SubmittedTask rather than the Runnable that
        // was passed in; cancel and contains look through the wrapper.
        return mPool.submit(runnable);
    }

    /**
     * The FutureTask that submit queues, keeping the Runnable it was given.
     */
    private static class SubmittedTask<T> extends FutureTask<T> {
        final Runnable runnable;

        SubmittedTask(Runnable runnable, T value) {
            super(runnable, value);
            this.runnable = runnable;
        }
    }

    /**
     * The waiting entry of the queue for the runnable, as given or wrapped by submit; null if none.
     */
    private static Runnable queued(Runnable runnable) {
        for (Runnable task : mPool.getQueue()) {
            // && binds tighter than ||, so a match is either the same object in the queue or a
            // SubmittedTask holding that object; both checks compare by identity, not equals.
            if (task == runnable || task instanceof SubmittedTask && ((SubmittedTask<?>) task).runnable == runnable) {
                return task;
            }
        }
        return null;
    }


    /**
     * Returns true only if a waiting entry was taken out of the queue; when queued finds none it
     * gives null, and LinkedBlockingQueue.remove(null) returns false.
     */
    public static synchronized boolean cancel(Runnable runnable) {/*移除队列*/
        // True while the pool runs, or after shutdown while tasks are still finishing; false if no
        // pool exists yet or it has terminated.
        if (mPool != null && (!mPool.isShutdown() || mPool.isTerminating())) {
            // Only removes a task that is still waiting; one already running keeps going.
            return mPool
                    .getQueue()
                    .remove(queued(runnable));
        }
        return false;
    }


    /**
     * 判断是否在队列中
     */
    public static synchronized boolean contains(Runnable runnable) {
        // Looks only at waiting tasks, not at ones running now.
        if (mPool != null && (!mPool.isShutdown() || mPool.isTerminating())) {
            return queued(runnable) != null;
        }
        return false;
    }

    /**
     * 立即取消任务，队列里面剩下的下载全部直接停掉
     */
    public static void stop() {
        // shutdownNow interrupts running workers and drains the queue; the drained tasks it
        // returns are dropped here, so they never run.
        if (mPool != null && (!mPool.isShutdown() || mPool.isTerminating())) {
            mPool.shutdownNow();
            return;
        }
    }

    /**
     * 这个方法可以关闭线程池，但是要等队列所有任务执行完毕
     */
    public static synchronized void shutdown() {
        // shutdown refuses new tasks but lets queued and running ones finish, so the flags logged
        // just after can still show the pool as not terminated.
        if (mPool != null && (!mPool.isShutdown() || mPool.isTerminating())) {
            mPool.shutdown();
            Log.e(TAG, "shutdown: 调用shutdown方法关闭了线程池");
            Log.e(TAG, "shutdown:getActiveCount " + mPool.getActiveCount());
            Log.e(TAG, "shutdown:getTaskCount " + mPool.getTaskCount());
            Log.e(TAG, "shutdown:isShutdown " + mPool.isShutdown());
            Log.e(TAG, "shutdown:isTerminated " + mPool.isTerminated());
            Log.e(TAG, "shutdown:isTerminating " + mPool.isTerminating());
        }
    }

    /**
     * 用于打印线程池工作日志信息
     */
    public synchronized void getPoolSetting(String content) {
        Log.e(TAG, "execute " +content +" getCorePoolSize : " + mPool.getCorePoolSize());
        Log.e(TAG, "execute " +content +" getPoolSize : " + mPool.getPoolSize());

        Log.e(TAG, "execute " +content +" getQueueSize:" + mPool.getQueue().size() + " getQueue : "  + mPool.getQueue());
        if (mPool.getQueue().peek() instanceof DownloadManager.DownloadAllCardsTask) {
            Log.e(TAG, "execute: " +content + " mPool.getQueue().peek + " + ((DownloadManager.DownloadAllCardsTask) mPool.getQueue().peek()).info.getName());
        }
        Log.e(TAG, "execute: " +content + " getActiveCount " + mPool.getActiveCount());
        Log.e(TAG, "execute: " +content + " getTaskCount " + mPool.getTaskCount());
        Log.e(TAG, "execute: " +content + " isShutdown " + mPool.isShutdown());
        Log.e(TAG, "execute: " +content + " isTerminated " + mPool.isTerminated());
        Log.e(TAG, "execute: " +content + " isTerminating " + mPool.isTerminating());


    }

    /**
     * 获取当前线程池队列用于遍历
     */
    public synchronized BlockingQueue<Runnable> getPoolQueue() {
        // This is the live queue, not a copy: removing from it drops tasks, and its entries are
        // SubmittedTask wrappers.
        return mPool.getQueue();
    }

        /**
         * Null before the first submit; a later submit may replace the pool, so a reference kept
         * from here can point at a shut-down pool.
         */
        public ThreadPoolExecutor getThreadmPool(){
            return mPool;
        }


}
