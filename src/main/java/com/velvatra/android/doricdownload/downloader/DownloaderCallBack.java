/*
 * Receives a download's result; onProgress is optional, its default ignoring the value and
 * returning 0.
 */
package com.velvatra.android.doricdownload.downloader;

public interface DownloaderCallBack {

    void failed(Exception e);

    void success(String destFilePath);

    default int onProgress(int progress) { return 0; }
}
