// Stand-in for the Qiniu SDK's thread helper.
package com.qiniu.android.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AsyncRun {

    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    public static void runInMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void runInBack(Runnable runnable) {
        BACKGROUND.execute(runnable);
    }
}
