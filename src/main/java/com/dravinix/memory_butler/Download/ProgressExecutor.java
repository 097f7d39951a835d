/*
 * Keeps one process-wide thread pool in a static field that runs submitted Runnables one after
 * another. execute builds the pool on first use and rebuilds it whenever the previous one has been
 * shut down, so a later execute starts a fresh pool after shutdown or stop. cancel and contains
 * only look at the waiting queue. execute, cancel, contains and shutdown are synchronized on the
 * class, so pool creation does not interleave with these queue checks.
 */
package com.dravinix.memory_butler.Download;

import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ProgressExecutor {

    private static final String TAG = "ProgressExecutor_DownLoadExecutor";

    // CPU数
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    // corePoolSize，该线程池中核心线程数，当提交一个任务时，线程池创建一个新线程执行任务，直到当前线程数等于corePoolSize。
    private static final int mCorePoolSize = 1;
    // maximumPoolSize，该线程池中允许的最大线程数，当 当前线程数等于corePoolSize 并且工作队列已满的情况下，再有新的任务将会创建新的线程。
    // 核心线程、再加上非核心线程数就是 最大线程数。
    private static final int mMaximumPoolSize = 1;
    // keepAliveTime，空闲线程的保留时间，超过这个时间线程就会被回收。
    private static final long mKeepAliveTime = 10;

    // 线程池实例
    private static ThreadPoolExecutor mPool;

    // 内部类属性初始化 ProgressExecutorHolder静态内部类
    private static class ProgressExecutorHolder {
        /**
         * Holder idiom: the instance is created on the first getInstance call, and JVM class
         * initialisation makes that creation happen once.
         */
        private final static ProgressExecutor instance = new ProgressExecutor();
    }

    /**
     * 单例
     *
     * @return 单例
     */
    public static ProgressExecutor getInstance() {
        return ProgressExecutorHolder.instance;
    }

    /**
     * 任务调度执行
     *
     * @param runnable 任务
     */
    public synchronized static void execute(Runnable runnable) {

        // 任务不能为空。
        if (runnable == null) {
            // A null task is dropped quietly instead of being passed to ThreadPoolExecutor, which
            // would throw NullPointerException.
            return;
        }

        // 如果线程池不存在或者关闭，则创建线程池。
        if (mPool == null || mPool.isShutdown()) {
            // 创建线程的默认工厂。
            ThreadFactory mThreadFactory = Executors.defaultThreadFactory();
            // 线程中工作队列，LinkedBlockingQueue默认容量为Integer.MAX_VALUE
            BlockingQueue<Runnable> mWorkQueue = new LinkedBlockingQueue<>();
            // 线程池拒绝策略，当线程池既满，工作队列也饱和的情况下，会调用拒绝策略。
            ThreadPoolExecutor.AbortPolicy mPolicy = new ThreadPoolExecutor.AbortPolicy();

            // 创建下载线程池
            mPool = new ThreadPoolExecutor(
                    mCorePoolSize, mMaximumPoolSize,
                    mKeepAliveTime, TimeUnit.MILLISECONDS,
                    mWorkQueue, mThreadFactory, mPolicy);
            // 允许核心线程超时
            mPool.allowCoreThreadTimeOut(true);
            Log.e(TAG, "execute: 创建下载进度线程池");
        }

        // With one thread and an unbounded queue, tasks run singly in submission order; core
        // timeout with a 10 ms keep-alive lets the thread exit soon after the queue empties, and
        // the next submission starts a new one.
        mPool.execute(runnable);
    }

    /**
     * 取消任务
     *
     * @param runnable 任务
     */
    public synchronized static boolean cancel(Runnable runnable) {
        // Succeeds only for a task still waiting in the queue; a task already running is left
        // alone. Returns false before any pool exists.
        return mPool != null && (!mPool.isShutdown() || mPool.isTerminating())
                && mPool.getQueue().remove(runnable);
    }


    /**
     * 检索队列中是否有该任务
     */
    public synchronized static boolean contains(Runnable runnable){
        return mPool != null && (!mPool.isShutdown() || mPool.isTerminating())
                && mPool.getQueue().contains(runnable);
    }

    /**
     * 结束线程池
     */
    public static void stop() {
        if (mPool != null && (!mPool.isShutdown() || mPool.isTerminating())) {
            // shutdownNow interrupts the running task and discards the queued ones; the next
            // execute then builds a new pool.
            mPool.shutdownNow();
        }
    }

    /**
     * 关闭线程池，已提交的任务继续执行，不再接受新任务，之后的任务都需新建线程池
     */
    public synchronized static void shutdown() {
        if (mPool != null && (!mPool.isShutdown() || mPool.isTerminating())) {
            // Unlike stop, queued tasks still run, while new submissions go to a fresh pool.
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
     * 打印设置
     */
    public synchronized void getPoolSetting(String States) {
        // Reads the static pool directly, so execute must have created it first.
        Log.e(TAG, "execute " + States + " getCorePoolSize : " + mPool.getCorePoolSize());
        Log.e(TAG, "execute " + States + " getPoolSize : " + mPool.getPoolSize());
        Log.e(TAG, "execute " + States + " getQueueSize:" + mPool.getQueue().size() + " getQueue : " + mPool.getQueue());

        Log.e(TAG, "execute: " + States + " getActiveCount " + mPool.getActiveCount());
        Log.e(TAG, "execute: " + States + " getTaskCount " + mPool.getTaskCount());

        Log.e(TAG, "execute: " + States + " isShutdown " + mPool.isShutdown());
        Log.e(TAG, "execute: " + States + " isTerminated " + mPool.isTerminated());
        Log.e(TAG, "execute: " + States + " isTerminating " + mPool.isTerminating());
    }

    /**
     * 获取线程池任务队列
     */
    public synchronized BlockingQueue<Runnable> getPoolQueue() {
        return mPool.getQueue();
    }

    /**
     * 获取线程池
     */
    public ThreadPoolExecutor getThreadmPool() {
        // Null until the first execute; may also be a pool that is already shut down.
        return mPool;
    }

}
