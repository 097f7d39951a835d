/*
 * Hands out one shared ThreadPoolExecutor, which is built on the first getInstance call because
 * the nested holder class is only initialized at that point.
 */
package com.dravinix.memory_butler.View.DialogView;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolUtil {
    private static class MyThreadPool{
        private static int CORE_POOL_SIZE = Runtime.getRuntime().availableProcessors() + 1;
        private static int MAXIMUM_POOL_SIZE = Runtime.getRuntime().availableProcessors() * 2 + 1;
        private static int KEEP_ALIVE = 1;
        /**
         * Pool sizes come from the CPU count. For example, 4 processors give 5 core and 9 maximum
         * threads. Threads beyond the core count start only once the 128-slot queue is full, and
         * those idle for 1 second end.
         */
        private static ThreadPoolExecutor instance = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(128));
    }

    public static ThreadPoolExecutor getInstance(){
        return ThreadPoolUtil.MyThreadPool.instance;
    }
}
