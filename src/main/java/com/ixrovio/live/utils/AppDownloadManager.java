/*
 * Downloads a file with the system DownloadManager and, when it is an APK, starts installing it.
 * startDownload enqueues the request into a cache path, keeps its id and registers
 * completeReceiver. The receiver ignores broadcasts for other ids, checks the file's URI, MIME
 * type and status, and hands a successful APK to installApk. Each handled completion unregisters
 * the receiver, so one download leads to at most one install attempt.
 */
package com.ixrovio.live.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.mivomex.common.toastview.ToastUtil;
import com.velvatra.android.amumu.cache2.CacheManager;
import com.velvatra.android.amumu.cache2.CacheService;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.util.log.LogUtil;

import java.io.File;

public class AppDownloadManager {
    public Context context;
    public long downloadId;
    public DownloadManager downloadManager;
    public String destDirectory;
    public BroadcastReceiver completeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchDispatcher.dispatch(new Object[]{context, intent}, this, false, 3427, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(20603);
            // Broadcasts for other downloads return early and leave the receiver registered; -1 is
            // the value when the extra is absent.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L) != AppDownloadManager.this.downloadId) {
                AppMethodBeat.o(20603);
                return;
            }
            Cursor cursor = null;
            try {
                Uri downloadedFileUri = AppDownloadManager.this.downloadManager.getUriForDownloadedFile(AppDownloadManager.this.downloadId);
                String mimeType = AppDownloadManager.this.downloadManager.getMimeTypeForDownloadedFile(AppDownloadManager.this.downloadId);
                // A missing file or a non-APK MIME type ends handling here and unregisters the
                // receiver.
                if (downloadedFileUri == null || !InstallUtils.isApkMimeType(mimeType)) {
                    AppDownloadManager.this.unregisterCompleteReceiver();
                    AppMethodBeat.o(20603);
                    return;
                }
                DownloadManager.Query query = new DownloadManager.Query().setFilterById(AppDownloadManager.this.downloadId);
                cursor = AppDownloadManager.this.downloadManager.query(query);
                if (cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor.getColumnIndex("status"));
                    // Status 8 is STATUS_SUCCESSFUL and 16 is STATUS_FAILED, which shows a toast;
                    // any other status does nothing before the receiver is unregistered below.
                    switch (status) {
                        case 8:
                            AppDownloadManager.installDownloadedFile(AppDownloadManager.this, context, InstallUtils.getDownloadedUri(cursor));
                            break;
                        case 16:
                            ToastUtil.showToast("\u4e0b\u8f7d\u5931\u8d25");
                            break;
                    }
                }
            } catch (Exception exception) {
                // Exceptions are only logged; execution continues to close the cursor and
                // unregister.
                LogUtil.d(exception.getMessage());
            } catch (Throwable th) {
                // Throwables that are not Exceptions still close the cursor and record the exit
                // mark, then propagate without unregistering.
                if (cursor != null) {
                    cursor.close();
                }
                AppMethodBeat.o(20603);
                throw th;
            }
            if (cursor != null) {
                cursor.close();
            }
            // On the success path installApk has already unregistered, so the exception from this
            // second call is caught inside unregisterCompleteReceiver.
            AppDownloadManager.this.unregisterCompleteReceiver();
            AppMethodBeat.o(20603);
        }
    };

    public AppDownloadManager(Context context) {
        AppMethodBeat.i(20608);
        this.context = context;
        this.destDirectory = Environment.DIRECTORY_DOWNLOADS;
        AppMethodBeat.o(20608);
    }

    public void startDownload(String url, String title) {
        if (!PatchDispatcher.dispatch(new Object[]{url, title}, this, false, 3428, 0).isSupported) {
            AppMethodBeat.i(20612);
            // Both url and title must be non-empty; otherwise nothing is enqueued and no receiver
            // is registered.
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(title)) {
                AppMethodBeat.o(20612);
                return;
            }
            // The cache service is built from the title, and prepare runs before getPath supplies
            // the destination file below.
            CacheService cacheService = CacheManager.getInstance().getCacheService(2, "YuerLive", title);
            cacheService.prepare();
            DownloadManager.Request downloadRequest = new DownloadManager.Request(Uri.parse(url));
            downloadRequest.setAllowedOverRoaming(false);
            // 1 is VISIBILITY_VISIBLE_NOTIFY_COMPLETED, so the notification stays after the
            // download finishes.
            downloadRequest.setNotificationVisibility(1);
            downloadRequest.setTitle(title);
            // The APK MIME type is set only from the .apk suffix, and the receiver later requires
            // exactly this type before installing.
            if (url.endsWith(".apk") || title.endsWith(".apk")) {
                downloadRequest.setMimeType("application/vnd.android.package-archive");
            }
            downloadRequest.setDescription("正在下载");
            downloadRequest.setVisibleInDownloadsUi(true);
            downloadRequest.setDestinationUri(Uri.fromFile(new File(cacheService.getPath())));
            this.downloadManager = (DownloadManager) this.context.getSystemService("download");
            // Only the latest id is kept, so a later call makes the receiver track that download
            // instead.
            this.downloadId = this.downloadManager.enqueue(downloadRequest);
            this.context.registerReceiver(this.completeReceiver, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
            AppMethodBeat.o(20612);
        }
    }

    public final void installApk(Context context, Uri uri) {
        if (!PatchDispatcher.dispatch(new Object[]{context, uri}, this, false, 3428, 1).isSupported) {
            AppMethodBeat.i(20615);
            try {
                InstallUtils.installApk(context, uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
            unregisterCompleteReceiver();
            AppMethodBeat.o(20615);
        }
    }

    private void unregisterCompleteReceiver() {
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, which happens on a repeated call.
            this.context.unregisterReceiver(this.completeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void installDownloadedFile(AppDownloadManager manager, Context context, Uri uri) {
        AppMethodBeat.i(20620);
        manager.installApk(context, uri);
        AppMethodBeat.o(20620);
    }
}
