/*
 * Contract for downloads handled per framework type. startTask takes a DownloadRecord and a
 * ProgressListener and returns a long handle. onComplete passes an md5 along with a Completion
 * that reports verification through onVerify. onProgress and onResult report by type and file
 * handle or file name.
 */
package app.runtime.api;

import androidx.annotation.NonNull;

import tech.renlefen.mgp.core.PkgDownloadStatus;

import app.model.DownloadRecord;
import app.sdk.game.file.info.FileInfo2;

public interface DownloadCallback {
    long startTask(@NonNull DownloadRecord record, @NonNull ProgressListener progressListener);

    interface Completion {
        void onVerify(boolean success, String msg, boolean canRetry);
    }

    void onComplete(int frameworkType, long fileHandle, String md5, Completion transfer);

    interface Result2 {
    }

    void onProgress(int frameworkType, long fileHandle);

    void onResult(int frameworkType, String fileName, @NonNull Result2 result);

    interface ProgressListener {
        void onBytes(long downloadedBytes, long totalBytes);

        void onFileEvent(String filePath, FileInfo2 fileInfo);

        void onTaskEvent(int taskId, String filePath, FileInfo2 fileInfo);

        void onStatus(long downloadedBytes, long totalBytes, PkgDownloadStatus status);

        void onFinish();
    }
}
