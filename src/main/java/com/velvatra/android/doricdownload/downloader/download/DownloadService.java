/*
 * Keeps a Handler bound to the main Looper; Inner.INSTANCE is a shared instance created when Inner
 * is first used.
 */
package com.velvatra.android.doricdownload.downloader.download;

import android.os.Handler;
import android.os.Looper;

public class DownloadService {
    public final Handler mainHandler;

    public DownloadService(){
        mainHandler = new Handler(Looper.getMainLooper());

    }

    public static class Inner {
        public static final DownloadService INSTANCE = new DownloadService();
    }
}
