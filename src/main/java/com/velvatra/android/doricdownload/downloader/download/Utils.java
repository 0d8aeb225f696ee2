/*
 * Supplies mainExecutor, which posts each Runnable to a main-Looper Handler so it runs later on
 * the main thread, in posting order.
 */
package com.velvatra.android.doricdownload.downloader.download;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

public class Utils {
    public static final Executor mainExecutor = new Executor() {
        public final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable r) {
            handler.post(r);
        }
    };
}
