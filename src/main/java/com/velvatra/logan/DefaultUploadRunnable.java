/*
 * Uploads log files for the Logan sender in two steps. d sends each file through
 * UploadExecutor.uploadFile, and on success the returned file key goes to uploadToServer, which
 * reports the key, the length and the fields of b through UploadExecutor.upload. Failures and the
 * final report both end in a call to a with an UploadCallBackEntity that carries success or the
 * failed file's path, and a then clears progressListeners. buildLabel, extractLogName and
 * parseTimestamp derive a time-suffixed label from the file name, while reportUploadMetric and
 * reportUploadFailure send timing and failure records to MyMonitorService and YppDemeter.
 */
package com.velvatra.logan;

import android.text.TextUtils;
import android.util.Log;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.dianping.logan.LoganBusinessType;
import com.dianping.logan.SendAction;
import com.dianping.logan.SendLogRunnable;
import com.dianping.logan.UploadCallBackEntity;
import com.dianping.logan.Util;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.demeter.YppDemeter;
import com.velvatra.fileupload.UploadResultSubscriber;
import com.velvatra.fileupload.repository.model.UploadResult;
import com.velvatra.monitor.MyMonitorService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DefaultUploadRunnable extends SendLogRunnable {

    /**
     * Set by the uploadFile error callback and reused in the message for a null success result, so
     * that message shows the latest error string, or "null" if no error has happened yet.
     */
    public String lastFailure;

    /**
     * A HashSet, so each listener is held once; it is emptied on every call to a.
     */
    public HashSet<UploadProgressListener> progressListeners;

    public UploadExecutor uploadExecutor;

    public DefaultUploadRunnable() {
        AppMethodBeat.i(28448);
        progressListeners = new HashSet<>();
        uploadExecutor = new UploadExecutor();
        AppMethodBeat.o(28448);
    }

    @Override
    public void a(UploadCallBackEntity uploadCallBackEntity) {
        if (PatchDispatcher.dispatch(new Object[]{uploadCallBackEntity}, this, false, 17558, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(28464);
        // The inherited a runs first; clearing afterwards means a later success callback finds no
        // listeners to notify.
        super.a(uploadCallBackEntity);
        progressListeners.clear();
        AppMethodBeat.o(28464);
    }

    @Override
    public void d(List<File> files) {
        if (PatchDispatcher.dispatch(new Object[]{files}, this, false, 17558, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(28456);
        // Files are taken in list order, and each existing file gets its own start time and
        // subscriber.
        for (File logFile : files) {
            // A missing file is still reported, with an empty key and length 0, and the loop
            // moves on to the next file in the list.
            if (!logFile.exists()) {
                // The label slot takes b.j unchanged here, with no time suffix from buildLabel,
                // and the remaining fields of b fill the traceId, logDate and isRealTime slots.
                uploadToServer(logFile, "", 0L, b.i, b.f, b.j, b.k + "");
                continue;
            }

            // Captured for each file just before uploadFile, so elapsed in the success callback
            // measures from the start of this file's upload to its result.
            long s = System.currentTimeMillis();
            uploadExecutor.uploadFile(logFile, ".copy", new UploadResultSubscriber() {
                @Override
                public void onError(Throwable e) {
                    // Kept in the field so that a later null-result success can quote it.
                    lastFailure = String.valueOf(e);
                    reportUploadFailure("YppUpload失败: " + lastFailure + "requestParams traceId: " + DefaultUploadRunnable.this.b.i + " logDate: " + DefaultUploadRunnable.this.b.f +"\n");
                    // Marks this file's path as failed through the outer a; no metric is sent on
                    // this path.
                    DefaultUploadRunnable.this.a(new UploadCallBackEntity(false, logFile.getAbsolutePath()));

                }

                @Override
                public void onSingleFileUploadSuccess(UploadResult result) {
                    if (PatchDispatcher.dispatch(new Object[]{result}, this, false, 17556, 0).isSupported) {
                        return;
                    }
                    AppMethodBeat.i(28441);
                    // Narrowed to int, so a gap above Integer.MAX_VALUE ms, about 24.8 days, would
                    // wrap.
                    int elapsed = (int) (System.currentTimeMillis() - s);
                    // A null result counts as failure: the metric gets status -1 instead of 200,
                    // and the file goes to a as failed.
                    if (result == null) {
                        reportUploadMetric(elapsed, -1);
                        reportUploadFailure("YppUpload失败: " + lastFailure + "requestParams traceId: " + DefaultUploadRunnable.this.b.i + " logDate: " + DefaultUploadRunnable.this.b.f +"\n");
                        DefaultUploadRunnable.this.a(new UploadCallBackEntity(false, logFile.getAbsolutePath()));
                        AppMethodBeat.o(28441);
                        return;
                    }
                    reportUploadMetric(elapsed, 200);
                    Log.e("Logan", "上传成功 key=" + result.fileKey);
                    // Each listener gets this runnable's c() and b(), the fixed code 8000 and the
                    // result's string form.
                    for (UploadProgressListener progressListener : progressListeners) {
                        progressListener.onProgress(DefaultUploadRunnable.this.c(), DefaultUploadRunnable.this.b(), 8000, result.toString());
                    }
                    String label = buildLabel(logFile.getName(), DefaultUploadRunnable.this.b);
                    // The key and the file's current length go to uploadToServer, whose callbacks
                    // finish the flow by calling a.
                    uploadToServer(logFile, result.fileKey, logFile.length(), DefaultUploadRunnable.this.b.i, DefaultUploadRunnable.this.b.f, label, DefaultUploadRunnable.this.b.k + "");
                    AppMethodBeat.o(28441);
                }

                @Override
                public void onSingleFileUploadFailure(UploadResult result) {

                }
            });
        }
        AppMethodBeat.o(28456);
    }

    /**
     * Returns the part between an "hh-" prefix and the first underscore, after dropping a trailing
     * ".copy". For "hh-123_2.copy" the prefix goes to leave "123_2.copy", the suffix goes to leave
     * "123_2", and the split leaves "123". Names without the prefix, and null or empty names, give
     * "".
     */
    public final String extractLogName(String fileName) {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[]{fileName}, this, false, 17558, 0);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        AppMethodBeat.i(28450);
        if (TextUtils.isEmpty(fileName)) {
            AppMethodBeat.o(28450);
            return "";
        }

        String logName = "";
        try {
            if (fileName.startsWith("hh-")) {
                logName = fileName.substring(3);
                // Five characters, the length of ".copy", are cut off below.
                if (logName.endsWith(".copy")) {
                    //日志已经备份
                    logName = logName.substring(0, logName.length() - 5);
                }
                // A remainder made only of underscores, such as "__", splits into an empty array,
                // so the length check matters and logName keeps the underscores.
                String[] segments = logName.split("_");
                if (segments.length > 0) {
                    logName = segments[0];
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        AppMethodBeat.o(28450);
        return logName;
    }

    /**
     * Starts from action.j, with null or empty taken as "", and returns the first suffix that
     * applies. When the name starts with the text of Util.b(), it appends "(year-month-day)" from
     * that prefix. Otherwise it appends "(HH:mm)" from extractLogName's part. Otherwise it appends
     * "(dbFile)" for DB_File actions. With no suffix, the label is returned as is.
     */
    public final String buildLabel(String logFileName, SendAction action) {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[]{logFileName, action}, this, false, 17558, 1);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        AppMethodBeat.i(28452);
        String label = action.j;
        if (TextUtils.isEmpty(label)) {
            label = "";
        }
        try {
            // String.valueOf never returns null, so only an empty result is rejected here.
            String tomorrowLogNamePrefix = String.valueOf(Util.b());
            if (!TextUtils.isEmpty(tomorrowLogNamePrefix) && logFileName.startsWith(tomorrowLogNamePrefix)) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                // The same prefix is read as milliseconds since the epoch and shown as
                // year-month-day.
                String today = formatter.format(new Date(parseTimestamp(tomorrowLogNamePrefix)));
                String tomorrowLabel = label + "(" + today + ")";
                AppMethodBeat.o(28452);
                return tomorrowLabel;
            }

            String logName = extractLogName(logFileName);
            if (!TextUtils.isEmpty(logName)) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH:mm");
                try {
                    // parseTimestamp never throws: a non-numeric part comes back as Long.MAX_VALUE
                    // and is still formatted, so this catch guards only other failures.
                    long timestamp = parseTimestamp(logName);
                    String dateFormat = formatter.format(new Date(timestamp));
                    // The pattern has one underscore, between date and time, so tags[1] is the
                    // HH:mm part; for example, a label "A" with time 09:30 becomes "A(09:30)".
                    String[] tags = dateFormat.split("_");
                    if (tags.length == 2) {
                        String timeLabel = label + "(" + tags[1] + ")";
                        AppMethodBeat.o(28452);
                        return timeLabel;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // no time could be attached, mark database files instead
        if (action.l == LoganBusinessType.DB_File) {
            label = label + "(dbFile)";
        }
        AppMethodBeat.o(28452);
        return label;
    }


    /**
     * Gives Long.MAX_VALUE for null or non-numeric input instead of throwing: "123" gives 123,
     * "12a" gives Long.MAX_VALUE.
     */
    public final long parseTimestamp(String content) {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[]{content}, this, false, 17558, 2);
        if (proxy.isSupported) {
            return (long) proxy.result;
        }
        AppMethodBeat.i(28454);
        long timestamp;
        try {
            timestamp = Long.parseLong(content);
        } catch (Exception e) {
            timestamp = Long.MAX_VALUE;
        }
        AppMethodBeat.o(28454);
        return timestamp;
    }

    /**
     * Sends the key, the length and the given fields through UploadExecutor.upload under the
     * CLIENT_LOG business key; the File itself is used only for its name and path in the
     * callbacks.
     */
    public final void uploadToServer(File file, String resultFilePath, long fileLength, String traceId, String logDate, String label, String isRealTime) {
        if (PatchDispatcher.dispatch(new Object[]{file, resultFilePath, new Long(fileLength), traceId, logDate, label, isRealTime}, this, false, 17558, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(28458);
        uploadExecutor.upload(resultFilePath, fileLength, traceId, logDate, label, LoganBusinessType.CLIENT_LOG.key, isRealTime, new ResultSubscriber<String>() {
            @Override
            public void onSuccess(@NotNull ResponseResult<String> result) {
                if (PatchDispatcher.dispatch(new Object[]{result}, this, false, 17557, 2).isSupported) {
                    return;
                }
                AppMethodBeat.i(28446);
                super.onSuccess(result);
                // Success is reported with an empty path, while the failure callbacks pass this
                // file's absolute path.
                DefaultUploadRunnable.this.a(new UploadCallBackEntity(true, ""));
                Log.e("Logan", "上报成功=");
                if (file.getName().contains(".copy")) {
                    //仅备份过的日志删除，旧日志不删除
                    file.delete();
                }
                AppMethodBeat.o(28446);
            }

            @Override
            public void onError(@NotNull Throwable e) {
                if (PatchDispatcher.dispatch(new Object[]{e}, this, false, 17557, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(28444);
                super.onError(e);
                // Both failure callbacks report the reason and mark the file failed in a; the file
                // is not deleted on these paths.
                reportUploadFailure("uploadLogan exception " + e.toString());
                DefaultUploadRunnable.this.a(new UploadCallBackEntity(false, file.getAbsolutePath()));
                Log.e("Logan", "上报失败=");
                AppMethodBeat.o(28444);
            }

            @Override
            public void onFailure(@Nullable String errorCode, @Nullable String msg) {
                if (PatchDispatcher.dispatch(new Object[]{errorCode, msg}, this, false, 17557, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(28445);
                super.onFailure(errorCode, msg);
                reportUploadFailure("uploadLogan exception " + errorCode + msg);
                DefaultUploadRunnable.this.a(new UploadCallBackEntity(false, file.getAbsolutePath()));
                Log.e("Logan", "上报失败=");
                AppMethodBeat.o(28445);
            }
        });
        AppMethodBeat.o(28458);
    }

    /**
     * Called once per successful file upload with the values of c() and b(), a code and the result
     * text, as in the loop in d.
     */
    public interface UploadProgressListener {
        void onProgress(int current, int total, int errorCode, String msg);
    }

    /**
     * Sends one MyMonitorService record stamped with the current time, carrying status (200, or -1
     * for a null result) and elapsed ms; the other arguments are the same on every call.
     */
    public final void reportUploadMetric(int elapsed, int status) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(elapsed), new Integer(status)}, this, false, 17558, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(28459);
        MyMonitorService.getInstance().report(
                System.currentTimeMillis(),
                "bop.hibixin",
                0,
                8,
                status, (long) 0, (long) 0, elapsed
        );
        AppMethodBeat.o(28459);
    }

    /**
     * Builds a YppDemeter record with the fixed biz ids "Bop" and "upload" and the reason as
     * content, and passes true to uploadNow.
     */
    public final void reportUploadFailure(String reason) {
        if (PatchDispatcher.dispatch(new Object[]{reason}, this, false, 17558, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(28460);
        YppDemeter.uploadNow(new YppDemeter.Builder("日志回捞上报失败")
                .withBizId("Bop")
                .withSubBizId("upload")
                .withContent(reason), true
        );
        AppMethodBeat.o(28460);
    }
}
