/*
 * Runs HTML download tasks on one process-wide pool kept in static state, created by execute and
 * rebuilt by a later execute once it has been shut down. Unlike DownLoadExecutor, it hands tasks
 * to the pool through execute. The queue therefore holds the caller's Runnable objects themselves,
 * and cancel and contains match them with equals. stop drops waiting work and interrupts running
 * work, while shutdown lets queued work finish.
 */
package com.dravinix.memory_butler.Download;

import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Silences the IDE inspection about Javadoc references in this class.
 */
@SuppressWarnings("JavadocReference")
public class DownloadHTMLExecutor {

    private static final String TAG = "DownloadHTMLExecutor";

    /**
     * 获取手机CPU核数
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With an unbounded queue, threads are added only up to the core count of 50, so at most 50
     * tasks run at once and the rest wait in the queue.
     */
    private static final int mCorePoolSize = 50;
    private static final int mMaximumPoolSize = 51;
    /**
     * The constructor reads this as milliseconds; with core timeout allowed, each idle thread ends
     * after 10 ms, so the pool can shrink to zero threads between bursts.
     */
    private static final long mKeepAliveTime = 10;
    private static ThreadPoolExecutor mPool = null;

    /**
     * 用静态内部类实现单例
     */
    private static class DownloadHTMLExecutorHolder {
        private static final DownloadHTMLExecutor instance = new DownloadHTMLExecutor();
    }

    public static DownloadHTMLExecutor getInstance() {
        return DownloadHTMLExecutorHolder.instance;
    }

    /**
     * 执行任务，线程池不存在或已关闭时先创建线程池
     */
    public static synchronized void execute(Runnable runnable) {/*提交的队列*/
        // A null task is ignored instead of reaching the pool, whose execute would throw
        // NullPointerException.
        if (runnable == null) {
            return;
        }

        // A shut-down pool rejects tasks, so a new one is built; work still running in the old
        // pool carries on outside cancel and contains.
        if (mPool == null || mPool.isShutdown()) {
            mPool = new ThreadPoolExecutor(mCorePoolSize,
                    mMaximumPoolSize,
                    mKeepAliveTime,
                    TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>(),//这里的workQueue默认是Integer.MAX_VALUE
                    Executors.defaultThreadFactory(),
                    new ThreadPoolExecutor.AbortPolicy());
            mPool.allowCoreThreadTimeOut(true);
            Log.e(TAG, "execute: 创建线程池");
        }
        // execute returns no Future, so a caller must keep its Runnable to cancel the task or test
        // whether it is still queued.
        mPool.execute(runnable);
    }


    public static synchronized boolean cancel(Runnable runnable) {/*移除队列*/
        // True while the pool runs, or after shutdown while tasks are still finishing; removal
        // then matches with equals and affects waiting tasks only.
        if (mPool != null && (!mPool.isShutdown() || mPool.isTerminating())) {
            return mPool
                    .getQueue()
                    .remove(runnable);
        }
        return false;
    }


    /**
     * 判断是否在队列中
     */
    public static synchronized boolean contains(Runnable runnable) {
        // A task a thread has already taken is no longer in the queue, so false can also mean it
        // is running or done.
        if (mPool != null && (!mPool.isShutdown() || mPool.isTerminating())) {
            return mPool
                    .getQueue()
                    .contains(runnable);
        }
        return false;
    }

    /**
     * 立即取消任务，队列里面剩下的下载全部直接停掉
     */
    public static void stop() {
        // shutdownNow interrupts running threads and drains the queue; the drained tasks it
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
        // just after can show the pool still terminating.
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
        if (mPool.getQueue().peek() != null) {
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
        // The live queue of waiting caller Runnables, not a copy; removing from it drops those
        // tasks.
        return mPool.getQueue();
    }

    /**
     * Null before the first execute; a later execute may replace the pool, so a reference kept
     * from here can point at a shut-down pool.
     */
    public ThreadPoolExecutor getThreadmPool(){
        return mPool;
    }

}
