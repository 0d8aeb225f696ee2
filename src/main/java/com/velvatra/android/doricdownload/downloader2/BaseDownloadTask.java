/*
 * Downloads one URL to dirPath/fileName with a synchronous OkHttp request on the thread that calls
 * run(), writing first to an underscore-prefixed sibling file and renaming it when the copy
 * finishes. Progress, success and failure reach callback on the main thread through
 * Utils.mainExecutor, in the order they were posted. Another thread can set cancelled to stop the
 * copy between chunks; the temp file is then deleted and nothing is reported.
 */
package com.velvatra.android.doricdownload.downloader2;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.elralix.okhttpclient.OkHttpUtil;
import com.velvatra.android.doricdownload.downloader.DownloaderCallBack;
import com.velvatra.android.doricdownload.downloader.download.Utils;
import com.velvatra.android.doricdownload.utils.FileUtils;
import com.velvatra.util.base.LogDevUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

public class BaseDownloadTask implements Runnable {
    public String url;
    public String dirPath;
    public String fileName;
    public final OkHttpClient client;
    public DownloaderCallBack callback;
    /**
     * Polled before each chunk read, so a cancel set from another thread lets the chunk in
     * progress finish, then deletes the temp file without any callback.
     */
    public volatile Boolean cancelled;

    /**
     * Every check runs before any assignment, so one empty argument or a null callback leaves url,
     * dirPath, fileName and callback all null; run() then stops at its first check and, with no
     * callback, reports nothing.
     */
    public BaseDownloadTask(@NonNull String url, @NonNull String dirPath, @NonNull String fileName, @NonNull DownloaderCallBack callback) {
        client = OkHttpUtil.getClient();
        cancelled = false;
        if (TextUtils.isEmpty(url)) return;
        if (TextUtils.isEmpty(dirPath)) return;
        if (TextUtils.isEmpty(fileName)) return;
        if (callback == null) return;
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.callback = callback;
    }

    /**
     * Each notify helper is posted to the main thread from run() only after a non-null callback
     * check, so none checks callback itself.
     */
    private void notifyUrlEmpty(){
        callback.failed(new Exception("network exception"));
    }

    private void notifyDirPathEmpty(){
        callback.failed(new Exception("network exception"));
    }

    private void notifyFileNameEmpty(){
        callback.failed(new Exception("network exception"));
    }


    private void notifyResponseError(){
        callback.failed(new Exception("network exception"));
    }
    private void notifyProgress(int progress){
        callback.onProgress(progress);
    }
    private void notifyProgressComplete(){
        callback.onProgress(100);
    }
    private void notifySuccess(File destFile){
        callback.success(destFile.getPath());
    }
    private void notifyRenameFailed(){
        callback.failed(new Exception("tempFile rename failed!"));
    }
    private void notifyFailure(Exception e){
        callback.failed(e);
    }

    @Override
    public void run() {
        // These checks can post a failure only if the public fields were reassigned after a
        // successful constructor, since otherwise either all are set or callback is null.
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                Utils.mainExecutor.execute(this::notifyUrlEmpty);
            }
            return;
        }
        if (TextUtils.isEmpty(dirPath)) {
            if (callback != null) {
                Utils.mainExecutor.execute(this::notifyDirPathEmpty);
            }
            return;
        }
        if (TextUtils.isEmpty(fileName)) {
            if (callback != null) {
                Utils.mainExecutor.execute(this::notifyFileNameEmpty);
            }
            return;
        }
        //1.创建两个文件，其中一个为临时文件
        File destFile = new File(dirPath, fileName);
        File tempFile = new File(dirPath, "_" + fileName);

        InputStream is = null;
        FileOutputStream fos = null;
        try {
            FileUtils.prepareFile(tempFile);

            LogDevUtil.log("DoricDownloader", "BaseDownloadTask——开始请求，url = " + url + ", fileName = " + fileName);
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            Response response = client.newCall(request).execute();//同步请求
            ResponseBody body = response.body();
            if (body != null && response.code() == 200) {
                LogDevUtil.log("DoricDownloader", "BaseDownloadTask——请求成功，开始写文件，tempFilePath = " + tempFile.getAbsolutePath());
                is = body.byteStream();//获得输入流
                fos = new FileOutputStream(tempFile);
                byte[] buff = new byte[8192];
                int len = 0;
                // contentLength is -1 when the server sends no length, which turns off the
                // percentage updates below.
                long totalLength = body.contentLength();
                int totalReadLength = 0;
                int progress = 0;
                int oldProgress = 0;
                while (!cancelled && (len = is.read(buff)) > 0) {
                    totalReadLength += len;
                    fos.write(buff, 0, len);
                    //下载进度显示，长度未知时不计算进度
                    if (totalLength > 0) {
                        // Float ratio truncated to a percentage: 4096 of 10000 bytes gives 40.96,
                        // posted as 40; only changed values are posted, so at most one event per
                        // percent.
                        progress = (int) ((float) totalReadLength / totalLength * 100);
                        if (callback != null && oldProgress != progress) {
                            LogDevUtil.log("DoricDownloader", "download file pb is " + progress);
                            // Copied into a fresh local because the lambda needs an effectively
                            // final value while progress keeps changing.
                            int currentProgress = progress;
                            Utils.mainExecutor.execute(() -> notifyProgress(currentProgress));
                            oldProgress = progress;
                        }
                    }
                }
                // Cancellation returns before flushing or renaming, so destFile is never touched
                // and callback hears nothing.
                if (cancelled) {
                    FileUtils.deleteFile(tempFile);
                    return;
                }
                // 100 is posted even when the length was unknown, and before the rename, so it
                // reaches callback ahead of success or the rename failure.
                if (callback != null) {
                    LogDevUtil.log("DoricDownloader", "download file pb is " + progress);
                    Utils.mainExecutor.execute(this::notifyProgressComplete);
                }
                fos.flush();
                LogDevUtil.log("DoricDownloader", "BaseDownloadTask——临时文件写操作成功，tempFilePath = " + tempFile.getAbsolutePath());
                //将临时文件改名为目标文件
                if (tempFile.renameTo(destFile)) {
                    LogDevUtil.log("DoricDownloader", "BaseDownloadTask——文件改名操作成功，destFilePath = " + destFile.getAbsolutePath());
                    if (callback != null) {
                        LogDevUtil.log("DoricDownloader", "download file success callback");
                        Utils.mainExecutor.execute(() -> notifySuccess(destFile));
                    }
                } else {
                    LogDevUtil.log("DoricDownloader", "BaseDownloadTask——文件改名操作失败，destFilePath = " + destFile.getAbsolutePath());
                    if (callback != null) {
                        Utils.mainExecutor.execute(this::notifyRenameFailed);
                    }
                }
                return;
            }
            // Reached on a non-200 status or a missing body: the response is closed here and a
            // generic network exception is reported.
            Util.closeQuietly(response);
            if (callback != null) {
                Utils.mainExecutor.execute(this::notifyResponseError);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogDevUtil.log("DoricDownloader", "BaseDownloadTask——写文件失败，tempFilePath = " + tempFile.getAbsolutePath());
            LogDevUtil.log("DoricDownloader", "download file exception");
            //删除临时文件
            FileUtils.deleteFile(tempFile);
            if (callback != null) {
                Utils.mainExecutor.execute(() -> notifyFailure(e));
            }
        } finally {
            Util.closeQuietly(is);
            Util.closeQuietly(fos);
        }
    }

}
