package com.elralix.crashcatch.anr;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * ANR 监测：后台线程每隔一段时间向主线程投递一个任务，超时未执行则记录主线程堆栈
 */
public class AnrCatchManager {

    private static final String TAG = "AnrCatchManager";
    private static final long TIMEOUT_MS = 5000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile Thread watchThread;
    private volatile boolean ticked;

    public synchronized void start() {
        if (watchThread != null) {
            return;
        }
        watchThread = new Thread("anr-watchdog") {
            @Override
            public void run() {
                while (!isInterrupted()) {
                    ticked = false;
                    mainHandler.post(() -> ticked = true);
                    try {
                        Thread.sleep(TIMEOUT_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                    if (!ticked) {
                        StackTraceElement[] stack = Looper.getMainLooper().getThread().getStackTrace();
                        StringBuilder builder = new StringBuilder("main thread blocked over " + TIMEOUT_MS + "ms\n");
                        for (StackTraceElement element : stack) {
                            builder.append("\tat ").append(element).append('\n');
                        }
                        Log.e(TAG, builder.toString());
                    }
                }
            }
        };
        watchThread.start();
    }

    public synchronized void stop() {
        if (watchThread != null) {
            watchThread.interrupt();
            watchThread = null;
        }
    }
}
