/*
 * Performs the two network steps of a log upload: uploadFile sends a local file to the
 * log_stream_storage upload target, and upload reports the resulting key and its metadata through
 * QiNiuApi. Callers chain them by calling upload from the file upload's success callback.
 */
package com.velvatra.logan;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.fileupload.UploadResultSubscriber;
import com.velvatra.fileupload.YppUploadManager;
import com.velvatra.logan.qiniu.QiNiuApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class UploadExecutor {


    public void upload(String key, long fileLength, String txId, String logDate, String remark, String businessId, String isVip, ResultSubscriber<String> resultSubscriber) {
        if (!PatchDispatcher.dispatch(new Object[]{key, new Long(fileLength), txId, logDate, remark, businessId, isVip, resultSubscriber}, this, false, 17565, 0).isSupported) {
            AppMethodBeat.i(28514);
            // No schedulers are set here, so the threads used are those of the observable QiNiuApi
            // returns.
            QiNiuApi.uploadLogFile(key, fileLength, txId, logDate, remark, businessId, isVip).subscribeWith(resultSubscriber);
            AppMethodBeat.o(28514);
        }
    }

    public void uploadFile(File file, String suffix, UploadResultSubscriber subscriber) {
        if (!PatchDispatcher.dispatch(new Object[]{file, suffix, subscriber}, this, false, 17565, 1).isSupported) {
            AppMethodBeat.i(28517);
            // A missing file returns without touching the subscriber, which then gets no callback
            // at all.
            if (!file.exists()) {
                AppMethodBeat.o(28517);
                return;
            }
            YppUploadManager.uploadFileWithSuffixDefault("log_stream_storage", file.getAbsolutePath(), suffix)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(subscriber);
            AppMethodBeat.o(28517);
        }
    }

}
