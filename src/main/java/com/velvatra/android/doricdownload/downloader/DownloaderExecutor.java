/*
 * Process-wide holder of two executors, a concurrent pool behind execute2 and a single-thread one
 * behind executeOnSingleThread, each created on first use from YPPThreadPoolUtils; it also owns
 * one DiskCacheWriteLocker.
 */
package com.velvatra.android.doricdownload.downloader;

import com.velvatra.util.base.thread.YPPThreadPoolUtils;

import java.util.concurrent.ExecutorService;

/**
 * 自己在单例中持有线程池。
 */
public class DownloaderExecutor {
    /**
     * volatile so the double-checked getters publish a fully built reference to threads that skip
     * the lock.
     */
    public volatile ExecutorService threadPool;
    //单线程线程池
    public volatile ExecutorService singleThreadPool;
    public final DiskCacheWriteLocker writeLocker;

    private DownloaderExecutor() {
        writeLocker = new DiskCacheWriteLocker();
    }

    /**
     * Holder idiom: INSTANCE is built when Inner is first initialized, which the JVM does once and
     * thread-safely.
     */
    public static class Inner {
        public final static DownloaderExecutor INSTANCE = new DownloaderExecutor();

        public static DownloaderExecutor getInstance() {
            return INSTANCE;
        }
    }

    public static DownloaderExecutor getInstance() {
        return Inner.getInstance();
    }

    //提供方法execute2，多线程并发
    public void execute2(Runnable r) {
        getThreadPool().execute(r);
    }

    /**
     * @return 返回线程池执行的对象
     * 懒汉式双重验证
     */
    public final ExecutorService getThreadPool() {
        // The outer check avoids locking once set; the inner one stops two threads that both saw
        // null from each creating an executor.
        if (threadPool == null) {
            synchronized (this) {
                if (threadPool == null) {
                    threadPool = YPPThreadPoolUtils.INSTANCE.getDefaultExecutor();
                }
            }
        }
        return threadPool;
    }

    public final ExecutorService getSingleThreadPool() {
        if (singleThreadPool == null) {
            synchronized (this) {
                if (singleThreadPool == null) {
                    singleThreadPool = YPPThreadPoolUtils.INSTANCE.newSingleExecutor("downloader_single_thread");
                }
            }
        }
        return singleThreadPool;
    }

    public void executeOnSingleThread(Runnable r) {
        getSingleThreadPool().execute(r);
    }
}
