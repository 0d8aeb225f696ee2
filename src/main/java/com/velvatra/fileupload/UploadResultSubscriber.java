/*
 * Turns a stream of UploadResult updates into per-file success, progress and failure callbacks.
 * When the stream completes, it hands subclasses the list of successful results and sends a
 * monitoring list through UploadApi. onNext sorts each result by its isSuccess, isUploading and
 * isUploadFailed flags, in that order. It records successes in tasks and monitored results in
 * monitorTasks, and collectLog reports each failure by supplier. Both sets are read only in
 * onComplete, so after onError neither onSuccess nor the monitor report runs.
 */
package com.velvatra.fileupload;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.fileupload.callback.IUploadResult;
import com.velvatra.fileupload.repository.model.UploadResult;
import com.velvatra.fileupload.repository.net.UploadApi;
import com.velvatra.fileupload.utils.UploadUtils;
import com.velvatra.util.base.ListUtils;

import io.reactivex.subscribers.DisposableSubscriber;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class UploadResultSubscriber extends DisposableSubscriber<UploadResult>
        implements IUploadResult {

    /**
     * Distinct successful results in arrival order, compared by UploadResult equals/hashCode; its
     * size is the count passed to every two-argument callback.
     */
    private final Set<UploadResult> tasks = new LinkedHashSet<>();
    /**
     * Results sent to the monitor report: every success, plus each failure not flagged
     * uploadBeforeError.
     */
    private final Set<UploadResult> monitorTasks = new LinkedHashSet<>();

    public abstract void onSingleFileUploadSuccess(UploadResult uploadResult);

    public abstract void onSingleFileUploadFailure(UploadResult uploadResult);

    @Override
    public abstract void onError(Throwable t);

    public void onSingleFileUploadSuccess(UploadResult uploadResult, int count) {
    }

    public void onSingleFileUploadFailure(UploadResult uploadResult, int count) {
    }

    public void onProgress(UploadResult uploadResult, int count) {
    }

    public void onProgress(UploadResult uploadResult) {

    }

    @Override
    public void onComplete() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 16989, 2).isSupported) {
            return;
        }
        // Copies are passed, so a subclass that changes either list leaves the sets unchanged.
        onSuccess(new ArrayList<>(tasks));
        uploadMonitor(new ArrayList<>(monitorTasks));
    }

    public void onSuccess(List<UploadResult> uploadResults) {

    }

    @Override
    public void onNext(UploadResult uploadResult) {
        if (PatchDispatcher.dispatch(new Object[]{uploadResult}, this, false, 16989, 0).isSupported) {
            return;
        }
        // Example with A uploading, A success, B failed, A success. A uploading calls
        // onProgress(A, 0). A success adds A to tasks and calls both success callbacks with count
        // 1. B failed calls both failure callbacks with count 1 and, unless uploadBeforeError is
        // set, adds B to monitorTasks. The repeated A success fires no callback. onComplete then
        // passes [A] to onSuccess and [A, B] to uploadMonitor.
        if (uploadResult.isSuccess) {
            if (!tasks.contains(uploadResult)) {
                tasks.add(uploadResult);
                onSingleFileUploadSuccess(uploadResult);
                onSingleFileUploadSuccess(uploadResult, tasks.size());
            }

            // Outside the contains check, but monitorTasks is a set, so a repeated success is
            // still recorded once.
            monitorTasks.add(uploadResult);
        } else if (uploadResult.isUploading) {
            onProgress(uploadResult);
            onProgress(uploadResult, tasks.size());
        } else if (uploadResult.isUploadFailed) {
            onSingleFileUploadFailure(uploadResult);
            onSingleFileUploadFailure(uploadResult, tasks.size());

            // Failures flagged uploadBeforeError stay out of the monitor report but are still
            // logged below.
            if (!uploadResult.uploadBeforeError) {
                monitorTasks.add(uploadResult);
            }
            collectLog(uploadResult);
        }
    }

    private void collectLog(UploadResult uploadResult) {
        if (PatchDispatcher.dispatch(new Object[]{uploadResult}, this, false, 16989, 1).isSupported) {
            return;
        }
        // TextUtils.equals is null-safe, so a null supplier, like any supplier other than these
        // two, produces no log.
        if (TextUtils.equals(uploadResult.supplier, "qiniu")) {
            //七牛云报错
            if (uploadResult.failureCode != 0) {
                // A nonzero failureCode goes to reportLocalError with text from
                // UploadUtils.getErrorMessage. A zero code goes to the supplier-specific report
                // with the raw failureMessage.
                UploadUtils.reportLocalError(uploadResult.businessType, "\u6587\u4ef6\u4e0d\u53ef\u7528", "\u4e03\u725b\u4e91\uff0c" + UploadUtils.getErrorMessage(uploadResult.failureCode));
            } else {
                UploadUtils.reportQiniuFailure(uploadResult.businessType, "\u4e03\u725b\u4e91\u4e0a\u4f20\u5931\u8d25", uploadResult.failureMessage);
            }
        } else if (TextUtils.equals(uploadResult.supplier, "tencent")) {
            //腾讯云报错透传
            if (uploadResult.failureCode != 0) {
                UploadUtils.reportLocalError(uploadResult.businessType, "\u6587\u4ef6\u4e0d\u53ef\u7528", "\u817e\u8baf\u4e91\uff0c" + UploadUtils.getErrorMessage(uploadResult.failureCode));
            } else {
                UploadUtils.reportTencentFailure(uploadResult.businessType, "\u817e\u8baf\u4e91\u4e0a\u4f20\u5931\u8d25", uploadResult.failureMessage);
            }
        }
    }

    @SuppressLint("CheckResult")
    private void uploadMonitor(List<UploadResult> uploadResults) {
        if (PatchDispatcher.dispatch(new Object[]{uploadResults}, this, false, 16989, 3).isSupported) {
            return;
        }
        // onComplete always passes a list, so this check skips the network call when nothing was
        // recorded.
        if (ListUtils.isEmpty(uploadResults)) {
            return;
        }
        UploadApi.reportUploadMonitor(uploadResults)
                .subscribeWith(new ResultSubscriber<Boolean>() {
                    public void handleSuccess(Boolean data) {
                        if (PatchDispatcher.dispatch(new Object[]{data}, this, false, 16988, 0).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(31109);
                        // Calls super.onSuccess, not onSuccess, because this class's onSuccess
                        // calls handleSuccess and the two would call each other without end.
                        super.onSuccess(data);
                        AppMethodBeat.o(31109);
                    }

                    @Override
                    public void onSuccess(Boolean data) {
                        AppMethodBeat.i(31116);
                        handleSuccess(data);
                        AppMethodBeat.o(31116);
                    }

                    @Override
                    public void onFailure(@Nullable String code, @Nullable String msg) {
                        if (PatchDispatcher.dispatch(new Object[]{code, msg}, this, false, 16988, 1).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(31112);
                        super.onFailure(code, msg);
                        AppMethodBeat.o(31112);
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        if (PatchDispatcher.dispatch(new Object[]{e}, this, false, 16988, 2).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(31114);
                        super.onError(e);
                        AppMethodBeat.o(31114);
                    }
                });
    }
}
