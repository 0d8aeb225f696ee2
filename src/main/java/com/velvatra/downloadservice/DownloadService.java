/*
 * Process-wide entry point for downloads, created lazily through the Inner holder class.
 * getExecutor builds the thread pool once, together with a NetworkTaskDispatcher thread that feeds
 * the pool from a priority queue and the CacheTaskDispatcher in front of it. enqueue makes sure
 * this setup exists, stamps the task with a fresh id and hands it to the cache dispatcher. The
 * main-thread handler is shared with CacheTaskDispatcher for completion callbacks.
 */
package com.velvatra.downloadservice;

import android.os.Handler;
import android.os.Looper;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

public class DownloadService {
    public final Handler handler;//全局使用的handler
    /**
     * Source of task ids; it starts at 0, so the first id handed out is 1.
     */
    public final AtomicInteger idCounter;
    /**
     * volatile for the double-checked locking in getExecutor. It is written after cacheDispatcher,
     * so a non-null value means the dispatcher is already set.
     */
    public volatile ExecutorService executor;
    public CacheTaskDispatcher cacheDispatcher;

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public OkHttpClient httpClient;


    public static DownloadService getInstance() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], null, true, 17180, 0);
        if (result.isSupported) {
            return (DownloadService) result.result;
        }
        AppMethodBeat.i(21927);
        DownloadService downloadService = Inner.getInstance();
        AppMethodBeat.o(21927);
        return downloadService;
    }

    private DownloadService() {
        AppMethodBeat.i(21926);
        handler = new Handler(Looper.getMainLooper());
        idCounter = new AtomicInteger();
        // Stays null until getExecutor runs, which is why enqueue calls getExecutor first.
        cacheDispatcher = null;
        httpClient = new OkHttpClient.Builder().build();
        AppMethodBeat.o(21926);
    }

    /**
     * Holder idiom: instance is built when Inner is first initialised, and JVM class
     * initialisation makes that happen only once.
     */
    public static class Inner {
        public final static DownloadService instance;

        static {
            AppMethodBeat.i(21925);
            instance = new DownloadService();
            AppMethodBeat.o(21925);
        }

        public static DownloadService getInstance() {
            return instance;
        }
    }

    /**
     * 初始化单例线程池
     *
     * @return ExecutorService
     */
    public final ExecutorService getExecutor() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 17180, 1);
        if (dispatch.isSupported) {
            return (ExecutorService) dispatch.result;
        }
        AppMethodBeat.i(21928);
        if (this.executor == null) {
            synchronized (this) {
                if (this.executor == null) {
                    final int processers = Runtime.getRuntime().availableProcessors();
                    // The core size is clamped between 2 and 4: 8 processors give max(2, min(7,
                    // 4)) = 4, and 2 processors give 2. The maximum is 2p+1, which is 17 for 8
                    // processors. Because the LinkedBlockingQueue is unbounded, ThreadPoolExecutor
                    // never grows past the core size.
                    ExecutorService pool = new ThreadPoolExecutor(Math.max(2, Math.min(processers - 1, 4)),
                            processers * 2 + 1, 0, TimeUnit.MILLISECONDS,
                            new LinkedBlockingQueue<Runnable>());
                    // The dispatcher thread must be started before the pool is published;
                    // otherwise tasks queued through it would never reach the pool.
                    NetworkTaskDispatcher networkTaskDispatcher = new NetworkTaskDispatcher(new PriorityBlockingQueue<Task>(), pool);
                    //启动
                    networkTaskDispatcher.start();
                    cacheDispatcher = new CacheTaskDispatcher(networkTaskDispatcher);
                    this.executor = pool;
                }
            }
        }
        ExecutorService executorService = this.executor;
        AppMethodBeat.o(21928);
        return executorService;
    }

    /**
     * 添加新的请求到队列中
     *
     * @param task 单个请求的任务
     */
    public void enqueue(Task task) {
        if (PatchDispatcher.dispatch(new Object[]{task}, this, false, 17180, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(21929);
        //初始化线程池
        getExecutor();
        // The id is set before dispatch, so both queued and executed tasks carry one.
        task.setIdentity(nextId());
        cacheDispatcher.dispatch(task);
        AppMethodBeat.o(21929);
    }

    /**
     * 请求id,只能增加不能减小。
     *
     * @return int
     */
    public final int nextId() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 17180, 3);
        if (dispatch.isSupported) {
            return (Integer) dispatch.result;
        }
        AppMethodBeat.i(21930);
        int incrementAndGet = idCounter.incrementAndGet();
        AppMethodBeat.o(21930);
        return incrementAndGet;
    }

    /**
     * Waits on a latch on whatever thread runs it, then reports completion with a null task. An
     * interruption or any other exception from await is ignored and still leads to the callback.
     */
    public static class LatchCompletionNotifier implements Runnable {
        public CountDownLatch latch;
        public Task.DownloadListener listener;

        @Override
        public void run() {
            if (PatchDispatcher.dispatch(new Object[0], this, false, 17178, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(21924);
            try {
                latch.await();
            } catch (Exception e) {
            }
            if (listener != null) {
                listener.onDownloadComplete(null);
            }
            AppMethodBeat.o(21924);
        }
    }
}
