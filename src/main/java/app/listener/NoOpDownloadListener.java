/*
 * Gives every DownloadCallback.ProgressListener callback an empty body, so it can be passed to
 * startTask when byte counts, file and task events, status changes and the finish signal can all
 * be ignored.
 */
package app.listener;

import tech.renlefen.mgp.core.PkgDownloadStatus;

import app.runtime.api.DownloadCallback;
import app.sdk.game.file.info.FileInfo2;

public class NoOpDownloadListener implements DownloadCallback.ProgressListener {

    @Override
    public void onBytes(long downloaded, long total) {
    }

    @Override
    public void onFileEvent(String filePath, FileInfo2 fileInfo) {
    }

    @Override
    public void onTaskEvent(int taskId, String filePath, FileInfo2 fileInfo) {
    }

    @Override
    public void onStatus(long downloaded, long total, PkgDownloadStatus status) {
    }

    @Override
    public void onFinish() {
    }
}
