/*
 * Describes one download for LoaderService: the URL, the save directory and the file name. Its
 * callbacks only log by default.
 */
package com.velvatra.avenger.loader.tools;

import android.util.Log;

/**
 * 补丁下载任务, 由 LoaderService 执行
 */
public abstract class FileDownLoadTask {

    private static final String TAG = "FileDownLoadTask";

    public abstract String getUrl();

    public abstract String getFileName();

    public abstract String getSaveDir();

    /**
     * Runs on a LoaderService worker thread with the absolute path of the saved file.
     */
    public void onLoadSuccess(String fileLocalPath) {
        Log.i(TAG, "download success " + fileLocalPath);
    }

    public void onLoadError(Exception error) {
        Log.e(TAG, "download error " + getUrl(), error);
    }
}
