/*
 * Uploads local paths, content Uris or a byte array through the Qiniu UploadManager and reports
 * progress, success, failure, completion and errors to an IUploadResultCallback. List uploads run
 * as a queue. uploadPathQueue or uploadUriQueue takes the head item and starts one put, and the
 * handler from createCompletionHandler resumes the queue once the SDK answers, so only one file is
 * in flight at a time. Each file consumes the head of fileExtInfos and of model.fileInfo, so both
 * lists must be ordered to match the files. Many methods first call PatchDispatcher.dispatch and
 * skip their own body when it reports the call as supported.
 */
package com.velvatra.fileupload.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.fileupload.repository.model.FileInfo;
import com.velvatra.fileupload.repository.model.QiniuResult;
import com.velvatra.fileupload.repository.model.UploadPreModel;
import com.velvatra.fileupload.repository.model.UploadRecordModel;
import com.velvatra.fileupload.repository.model.UploadResult;
import com.velvatra.fileupload.repository.model.request.UploadRequestBean;
import com.velvatra.fileupload.utils.UploadUtils;
import com.velvatra.util.base.ConvertUtils;
import com.velvatra.util.base.ListUtils;

import uploadhandler.UploadHandlerDefaults;

import io.reactivex.FlowableEmitter;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class QiniuUploadHandler implements IUploadHandler {
    /**
     * Type token used by handleQiniuResponse to parse the SDK's JSON response into a QiniuResult.
     */
    public static final Type qiniuResultType;
    /**
     * A single Gson instance shared by all handlers; it parses responses and also serializes
     * ResponseInfo into failure records in markFailure.
     */
    public static final Gson gson;
    /**
     * Per-file MIME type and suffix, taken from the front one entry per file by uploadBytes,
     * uploadPathQueue and uploadUriQueue. The list passed to setFileExtInfos is shortened in
     * place.
     */
    @Nullable
    public List<UploadRequestBean.UploadRequestFileExtInfo> fileExtInfos;

    static {
        // AppMethodBeat.i and AppMethodBeat.o bracket the method bodies in this class; every early
        // return here calls the matching o first.
        AppMethodBeat.i(31791);
        qiniuResultType = new TypeToken<QiniuResult>() {
        }.getType();
        gson = new Gson();
        AppMethodBeat.o(31791);
    }

    /**
     * Turns the SDK's completion answer into a callback. A null ResponseInfo, or one whose isOK()
     * is false, becomes a failure with failureBeforeUpload false; otherwise the JSON body is
     * parsed and reported as a success. The fileType argument is used as the failure code, and
     * every caller here passes 102.
     */
    private void handleQiniuResponse(
            UploadResult failureResult,
            int fileType,
            @Nullable IUploadResultCallback callback,
            UploadResult successResult,
            FileInfo fileInfo,
            @Nullable Runnable onSuccessCompleted,
            String key,
            ResponseInfo info,
            JSONObject response) {
        if (PatchDispatcher.dispatch(new Object[]{failureResult, new Integer(fileType), callback, successResult, fileInfo,
                onSuccessCompleted, key, info, response}, this, false, 16997, 13).isSupported) {
            return;
        }
        AppMethodBeat.i(31786);
        if (info == null) {
            markFailure(
                    failureResult,
                    fileType,
                    buildErrorMessage("七牛上传失败，info==null"),
                    false,
                    null,
                    callback);
        } else {
            QiniuResult result = gson.fromJson(response == null ? "" : response.toString(), qiniuResultType);
            if (info.isOK()) {
                markSuccess(successResult, result, callback, fileInfo);
            } else {
                markFailure(failureResult, fileType, "info.isOK() is false ==> " + info.error, false, info, callback);
            }
        }
        // Runs after success and after failure alike, so a queue moves past a failed file instead
        // of stopping there; uploadBytes passes null.
        if (onSuccessCompleted != null) {
            onSuccessCompleted.run();
        }

        AppMethodBeat.o(31786);
    }

    /**
     * The progress fields are always updated, but onProgress fires only for 0 < percent ≤ 1. For
     * example, 0 or 1.2 changes progressResult silently, while 0.5 calls the callback. All
     * progress reports for one file reuse the same progressResult instance.
     */
    public static void reportProgress(UploadResult progressResult, @Nullable IUploadResultCallback callback, String key, double percent) {
        if (PatchDispatcher.dispatch(new Object[]{progressResult, callback, key, new Double(percent)}, null, true, 16997, 12).isSupported) {
            return;
        }
        AppMethodBeat.i(31785);
        progressResult.isUploading = true;
        progressResult.percent = percent;
        if (callback != null && percent > 0 && percent <= 1) {
            callback.onProgress(progressResult);
        }
        AppMethodBeat.o(31785);
    }

    /**
     * Reached from the completion runnable built in uploadPathQueue; it starts the next path with
     * the same manager, queue, callback and emitter.
     */
    private void continueUploadPaths(@NonNull String businessType, @NonNull UploadPreModel model, int fileType, UploadManager uploadManager, CopyOnWriteArrayList<String> files, IUploadResultCallback callback, FlowableEmitter<UploadResult> emitter) {
        if (PatchDispatcher.dispatch(new Object[]{businessType, model, new Integer(fileType), uploadManager, files, callback, emitter}, this,
                false, 16997, 14).isSupported) {
            return;
        }
        AppMethodBeat.i(31788);
        uploadPathQueue(businessType, model, fileType, uploadManager, files, callback, emitter);
        AppMethodBeat.o(31788);
    }


    /**
     * Uri counterpart of continueUploadPaths; it re-enters uploadUriQueue with the shrinking
     * shared queue.
     */
    private void continueUploadUris(@NonNull String businessType, @NonNull UploadPreModel model, int fileType, UploadManager uploadManager, CopyOnWriteArrayList<Uri> files, IUploadResultCallback callback, FlowableEmitter<UploadResult> emitter) {
        if (PatchDispatcher.dispatch(new Object[]{businessType, model, new Integer(fileType), uploadManager, files, callback, emitter}, this,
                false, 16997, 15).isSupported) {
            return;
        }
        AppMethodBeat.i(31789);
        uploadUriQueue(businessType, model, fileType, uploadManager, files, callback, emitter);
        AppMethodBeat.o(31789);
    }


    /**
     * Delegates to UploadHandlerDefaults and passes this handler along.
     */
    @Override
    public String generateFileKey(UploadPreModel model, int fileType, @Nullable String filePath) {
        return UploadHandlerDefaults.generateFileKey(this, model, fileType, filePath);
    }

    @Override
    public void uploadPathList(@NonNull String businessType, @NonNull UploadPreModel model, int fileType, @NonNull List<String> files, IUploadResultCallback callback, FlowableEmitter<UploadResult> emitter) {
        if (PatchDispatcher.dispatch(new Object[]{businessType, model, new Integer(fileType), files, callback, emitter}, this, false,
                16997, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(31476);
        // The queue methods remove items as they go, so the input is copied into a
        // CopyOnWriteArrayList and the caller's list is not drained. One UploadManager is shared
        // by every file of this run.
        if (!ListUtils.isEmpty(files)) {
            CopyOnWriteArrayList<String> pathQueue = new CopyOnWriteArrayList<>(files);
            UploadManager uploadManager = new UploadManager();
            uploadPathQueue(businessType, model, fileType, uploadManager, pathQueue, callback, emitter);
        } else {
            // Without a callback, an empty list is ignored entirely, and no local error is
            // reported either.
            if (callback != null) {
                notifyError(new IllegalArgumentException("QiniuUploadHandler: 文件List为空"), callback);
                UploadUtils.reportLocalError(businessType, "文件不可用", "七牛云， 文件List为空");
            }
        }
        AppMethodBeat.o(31476);
    }

    /**
     * Delegates to UploadHandlerDefaults with this handler.
     */
    @Override
    public void uploadSingleUri(String businessType, UploadPreModel model, int fileType, Uri fileUri, @Nullable String filePath, IUploadResultCallback callback, FlowableEmitter<UploadResult> emitter) {
        UploadHandlerDefaults.uploadSingleUri(this, businessType, model, fileType, fileUri, filePath, callback, emitter);
    }

    @Override
    public void setFileExtInfos(@Nullable List<UploadRequestBean.UploadRequestFileExtInfo> fileExtInfos) {
        // Keeps the caller's list itself rather than a copy, so each later upload removes its
        // entry from that list.
        this.fileExtInfos = fileExtInfos;
    }

    @Override
    public void uploadSingleFile(String businessType, UploadPreModel model, int fileType, String file, @Nullable String filePath, IUploadResultCallback callback, FlowableEmitter<UploadResult> emitter) {
        UploadHandlerDefaults.uploadSingleFile(this, businessType, model, fileType, file, filePath, callback, emitter);
    }

    @Override
    public void uploadBytes(@NonNull String businessType, @NonNull UploadPreModel model, int fileType, byte[] bytes, IUploadResultCallback callback, FlowableEmitter<UploadResult> emitter) {
        if (PatchDispatcher.dispatch(new Object[]{businessType, model, new Integer(fileType), bytes, callback, emitter}, this, false, 16997,
                1).isSupported) {
            return;
        }
        AppMethodBeat.i(31478);
        // Stays null when no ext info is pending; the path queue instead starts from an empty MIME
        // type.
        String mimeType = null;

        final UploadResult progressResult = new UploadResult();
        final UploadResult successResult = new UploadResult();
        final UploadResult failureResult = new UploadResult();

        String fileSuffix = "";
        // A byte upload uses up one ext-info entry, just as a queued file does.
        if (ListUtils.isValidIndex(fileExtInfos, 0)) {
            UploadRequestBean.UploadRequestFileExtInfo uploadRequestFileExtInfo = fileExtInfos.remove(0);
            mimeType = uploadRequestFileExtInfo.mimeType;
            fileSuffix = uploadRequestFileExtInfo.suffix;
        }

        // The head of model.fileInfo is removed and passed, possibly null, to resolveFileInfo,
        // which supplies the key used for the put.
        FileInfo fileInfo = ListUtils.isValidIndex(model.fileInfo, 0) ? model.fileInfo.remove(0) : null;
        fileInfo = resolveFileInfo(fileInfo, model, fileType, fileSuffix);

        // Byte uploads have no local path, so all three results get an empty localPath.
        fillResults(model, fileType, "", fileInfo, businessType, progressResult, successResult, failureResult);


        // A null array fails at once with code 102 and failureBeforeUpload true; no put is
        // started.
        if (bytes == null) {
            markFailure(
                    failureResult,
                    102,
                    buildErrorMessage("字节数组为空"),
                    true,
                    null,
                    callback);
        } else {
            try {
                final UploadManager uploadManager = new UploadManager();
                // The null runnable means nothing runs after this single upload finishes. The 102
                // becomes the failure code if the SDK reports an error.
                final UpCompletionHandler handler = createCompletionHandler(successResult, failureResult, 102, callback, fileInfo, null);
                final UploadOptions uploadOptions = createUploadOptions(mimeType, progressResult, emitter, callback);
                uploadManager.put(bytes, fileInfo != null ? fileInfo.fileKey : "", model.unifyToken, handler, uploadOptions);
            } catch (Exception e) {
                e.printStackTrace();
                // An exception while starting the put goes to onError, not onFailure, so
                // failureResult is left unmarked.
                notifyError(e, callback);
            }
        }
        AppMethodBeat.o(31478);
    }

    @Override
    public void uploadUriList(@NonNull String businessType, @NonNull UploadPreModel model, int fileType, List<Uri> files, IUploadResultCallback callback, FlowableEmitter<UploadResult> emitter) {
        if (PatchDispatcher.dispatch(new Object[]{businessType, model, new Integer(fileType), files, callback, emitter}, this, false,
                16997, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(31480);
        if (!ListUtils.isEmpty(files)) {
            // The copy is drained by uploadUriQueue while the caller's list stays intact.
            CopyOnWriteArrayList<Uri> unrefQueue = new CopyOnWriteArrayList<>(files);
            UploadManager uploadManager = new UploadManager();
            uploadUriQueue(businessType, model, fileType, uploadManager, unrefQueue, callback, emitter);
        } else {
            if (callback != null) {
                notifyError(new IllegalArgumentException("QiniuUploadHandler: 文件List为空"), callback);
                UploadUtils.reportLocalError(businessType, "文件不可用", "七牛云， 文件List为空");
            }
        }
        AppMethodBeat.o(31480);
    }

    /**
     * Delegates to UploadHandlerDefaults; callers pass the possibly null FileInfo taken from
     * model.fileInfo and the suffix from the ext info.
     */
    public FileInfo resolveFileInfo(FileInfo fileInfo, UploadPreModel model, int fileType, String fileSuffix) {
        return UploadHandlerDefaults.resolveFileInfo(this, fileInfo, model, fileType, fileSuffix);
    }

    /**
     * When the dispatcher handles the call, its result is returned as the message unchanged.
     */
    public final String buildErrorMessage(String msg) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{msg}, this, false, 16997, 11);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(31784);
        String resultMsg = "QiniuUploadHandler: " + msg;
        AppMethodBeat.o(31784);
        return resultMsg;
    }

    public final void notifyError(Throwable throwable, @Nullable IUploadResultCallback callback) {
        if (PatchDispatcher.dispatch(new Object[]{throwable, callback}, this, false, 16997, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(31783);
        // With a null callback, the error is dropped without any other report.
        if (callback != null) {
            callback.onError(throwable);
        }
        AppMethodBeat.o(31783);
    }

    /**
     * failureBeforeUpload is true for items rejected before any put (an unusable path, a null Uri
     * or null bytes) and false for failures the SDK reported. A serialization exception is printed
     * and ignored, and onFailure fires from the finally block either way.
     */
    public final void markFailure(UploadResult failureResult, int errorCode, String message, boolean failureBeforeUpload, @Nullable ResponseInfo info, @Nullable IUploadResultCallback callback) {
        if (PatchDispatcher.dispatch(new Object[]{failureResult, new Integer(errorCode), message,
                new Boolean(failureBeforeUpload), info, callback}, this, false, 16997, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(31782);
        failureResult.failureCode = errorCode;
        failureResult.failureMessage = message;
        failureResult.uploadBeforeError = failureBeforeUpload;
        failureResult.isUploadFailed = true;
        try {
            // ResponseInfo is recorded only for SDK failures; items rejected before upload pass
            // null and get no record.
            if (info != null) {
                UploadRecordModel uploadRecordModel = new UploadRecordModel();
                uploadRecordModel.uploadResultInfo = gson.toJson(info);
                failureResult.setUploadRecordModel(uploadRecordModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (callback != null) {
                callback.onFailure(failureResult);
            }
        }
        AppMethodBeat.o(31782);
    }

    /**
     * Copies url and extJson from the FileInfo when there is one. Rotation, remote size, duration,
     * width, height and persistentId come from the parsed response, with rotate, w and h converted
     * through ConvertUtils.parseInt.
     */
    public final void markSuccess(UploadResult successResult, QiniuResult result, @Nullable IUploadResultCallback callback, @Nullable FileInfo fileInfo) {
        if (PatchDispatcher.dispatch(new Object[]{successResult, result, callback, fileInfo}, this, false, 16997, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(31781);
        successResult.isSuccess = true;
        successResult.uploadBeforeError = false;
        if (fileInfo != null) {
            successResult.url = fileInfo.url;
            successResult.extJson = fileInfo.extJson;
        }
        successResult.rotation = ConvertUtils.parseInt(result.rotate);
        successResult.remoteFileSize = result.size;

        successResult.audioVideoDuration = result.length;
        successResult.width = ConvertUtils.parseInt(result.w);
        successResult.height = ConvertUtils.parseInt(result.h);
        successResult.persistentId = result.persistentId;
        if (callback != null) {
            callback.onSuccess(successResult);
        }
        AppMethodBeat.o(31781);
    }

    /**
     * Wraps handleQiniuResponse in a lambda that captures this file's own result objects and
     * continuation, so the SDK's answer for one file never touches another file's results.
     */
    public final UpCompletionHandler createCompletionHandler(final UploadResult successResult, final UploadResult failureResult, int fileType, @Nullable final IUploadResultCallback callback, @Nullable final FileInfo fileInfo, @Nullable final Runnable onSuccessCompleted) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{successResult, failureResult, new Integer(fileType), callback, fileInfo,
                onSuccessCompleted}, this, false, 16997, 5);
        if (patchResult.isSupported) {
            return (UpCompletionHandler) patchResult.result;
        }
        AppMethodBeat.i(31486);
        final UpCompletionHandler handler = (key, info, response) -> handleQiniuResponse(
                failureResult,
                fileType,
                callback,
                successResult,
                fileInfo,
                onSuccessCompleted,
                key,
                info,
                response
                );
        AppMethodBeat.o(31486);
        return handler;
    }

    public final UploadOptions createUploadOptions(String mimeType, UploadResult uploadResult, FlowableEmitter<UploadResult> emitter, @Nullable IUploadResultCallback callback) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{mimeType, uploadResult, emitter, callback}, this, false, 16997,
                6);
        if (patchResult.isSupported) {
            return (UploadOptions) patchResult.result;
        }
        AppMethodBeat.i(31488);
        // Passes no extra params and checkCrc false. Progress is routed to reportProgress, and
        // emitter::isCancelled serves as the SDK's cancellation check, so cancelling the Flowable
        // can stop the file in flight.
        final UploadOptions uploadOptions = new UploadOptions(
                null,
                mimeType,
                false,
                (key, percent) -> reportProgress(uploadResult, callback, key, percent),
                emitter::isCancelled);
        AppMethodBeat.o(31488);
        return uploadOptions;
    }

    /**
     * Handles one path per call. An unusable file is failed and the method recurses straight to
     * the next path. A usable file starts a put, and the method returns; the SDK completion later
     * re-enters through continueUploadPaths. Example: for [a, b, c] with b missing, a uploads, its
     * completion fails b at once and starts c, and c's completion finds the queue empty and calls
     * onComplete.
     */
    public final void uploadPathQueue(@NonNull String businessType, @NonNull UploadPreModel model, int fileType, UploadManager uploadManager, CopyOnWriteArrayList<String> files, IUploadResultCallback callback, FlowableEmitter<UploadResult> emitter) {
        if (PatchDispatcher.dispatch(new Object[]{businessType, model, new Integer(fileType), uploadManager, files, callback, emitter}, this,
                false, 16997, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(31483);
        // An empty queue or a cancelled emitter ends the run here; this is the only point in the
        // path queue that calls onComplete.
        if (files.size() == 0 || emitter.isCancelled()) {
            callback.onComplete();
            AppMethodBeat.o(31483);
            return;
        }

        // Each file gets three separate result objects, so progress updates never overwrite what a
        // success or failure reports.
        final UploadResult progressResult = new UploadResult();
        final UploadResult successResult = new UploadResult();
        final UploadResult failureResult = new UploadResult();

        String fileSuffix = "";
        String mimeType = "";
        // Removing the head before any check means a rejected file is still taken off the queue,
        // so the recursion always makes progress.
        String filePath = files.remove(0);

        // The ext info and FileInfo are consumed before the file is checked, so a rejected file
        // still uses up its entries. In the example of [a, b, c] with b missing, b takes the
        // second entries and c still gets the third.
        if (ListUtils.isValidIndex(fileExtInfos, 0)) {
            UploadRequestBean.UploadRequestFileExtInfo uploadRequestFileExtInfo = fileExtInfos.remove(0);
            mimeType = uploadRequestFileExtInfo.mimeType;
            fileSuffix = uploadRequestFileExtInfo.suffix;
        }

        FileInfo fileInfo = ListUtils.isValidIndex(model.fileInfo, 0) ? model.fileInfo.remove(0) : null;
        fileInfo = resolveFileInfo(fileInfo, model, fileType, fileSuffix);

        fillResults(model, fileType, filePath, fileInfo, businessType, progressResult, successResult, failureResult);

        // Any non-zero state returned by UploadUtils.checkFileState becomes the failure code
        // reported for this path.
        final int fileState = UploadUtils.checkFileState(filePath);
        if (fileState != 0) {
            markFailure(
                    failureResult,
                    fileState,
                    buildErrorMessage("failureCode:" + fileState + " ,文件不可用"),
                    true,
                    null,
                    callback);

            // The next path is started synchronously, without waiting for the SDK, because no put
            // was issued for this one.
            uploadPathQueue(businessType, model, fileType, uploadManager, files, callback, emitter);
        } else {
            try {
                // 当前文件结束后继续上传队列中的下一个
                final Runnable completion = () -> continueUploadPaths(businessType, model, fileType, uploadManager, files, callback, emitter);
                // The 102 passed here becomes the failure code if the SDK rejects this file.
                final UpCompletionHandler handler =
                        createCompletionHandler(successResult, failureResult, 102, callback, fileInfo, completion);
                final UploadOptions uploadOptions = createUploadOptions(mimeType, progressResult, emitter, callback);
                uploadManager.put(filePath,
                        fileInfo != null ? fileInfo.fileKey : "",
                        model.unifyToken,
                        handler,
                        uploadOptions);
            } catch (Exception e) {
                e.printStackTrace();
                // No continuation runs after this exception, so the remaining paths are not
                // started and this run never reaches onComplete.
                notifyError(e, callback);
            }
        }
        AppMethodBeat.o(31483);
    }

    /**
     * Same queue logic as uploadPathQueue, except that a null Uri takes the place of the
     * file-state check and the content is read through the app's ContentResolver.
     */
    public final void uploadUriQueue(@NonNull String businessType, @NonNull UploadPreModel model, int fileType, UploadManager uploadManager, CopyOnWriteArrayList<Uri> files, IUploadResultCallback callback, FlowableEmitter<UploadResult> emitter) {
        if (PatchDispatcher.dispatch(new Object[]{businessType, model, new Integer(fileType), uploadManager, files, callback, emitter}, this,
                false, 16997, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(31482);
        if (files.size() == 0 || emitter.isCancelled()) {
            callback.onComplete();
            AppMethodBeat.o(31482);
            return;
        }

        final UploadResult progressResult = new UploadResult();
        final UploadResult successResult = new UploadResult();
        final UploadResult failureResult = new UploadResult();

        // Removed before the null check, so a null entry is dropped from the queue and the
        // recursion always advances.
        Uri fileUri = files.remove(0);
        String mimeType = null;
        String fileSuffix = "";
        if (ListUtils.isValidIndex(fileExtInfos, 0)) {
            UploadRequestBean.UploadRequestFileExtInfo uploadRequestFileExtInfo = fileExtInfos.remove(0);
            mimeType = uploadRequestFileExtInfo.mimeType;
            fileSuffix = uploadRequestFileExtInfo.suffix;
        }
        FileInfo fileInfo = ListUtils.isValidIndex(model.fileInfo, 0) ? model.fileInfo.remove(0) : null;
        fileInfo = resolveFileInfo(fileInfo, model, fileType, fileSuffix);
        // There is no local path for Uris; the Uri string is recorded on all three results just
        // below instead.
        fillResults(model, fileType, "", fileInfo, businessType, progressResult, successResult, failureResult);

        if (fileUri != null) {
            progressResult.uri2String = fileUri.toString();
            successResult.uri2String = fileUri.toString();
            failureResult.uri2String = fileUri.toString();
        }

        // A null Uri is failed with code 102 before upload, and the queue moves on to the next
        // item right away.
        if (fileUri == null) {
            markFailure(
                    failureResult,
                    102,
                    buildErrorMessage("failureCode:" + 102 + " ,文件不可用"),
                    true,
                    null,
                    callback);

            uploadUriQueue(businessType, model, fileType, uploadManager, files, callback, emitter);
        } else {
            try {
                // The Context comes from EnvironmentService, and its ContentResolver lets the SDK
                // open the Uri's content.
                Context context = EnvironmentService.getInstance().getContext();
                final ContentResolver contentResolver = context.getContentResolver();
                // 当前文件结束后继续上传队列中的下一个
                final Runnable completion = () -> continueUploadUris(businessType, model, fileType, uploadManager, files, callback, emitter);
                final UpCompletionHandler handler =
                        createCompletionHandler(successResult, failureResult, 102, callback, fileInfo, completion);
                final UploadOptions uploadOptions = createUploadOptions(mimeType, progressResult, emitter, callback);
                uploadManager.put(fileUri, contentResolver,
                        fileInfo != null ? fileInfo.fileKey : "",
                        model.unifyToken,
                        handler,
                        uploadOptions);
            } catch (Exception e) {
                e.printStackTrace();
                notifyError(e, callback);
            }
        }
        AppMethodBeat.o(31482);
    }

    /**
     * Stamps every given result with the fields shared by one file. fileKey is set only when a
     * FileInfo exists; otherwise the result's existing value stays. uploadDate uses
     * SystemClock.elapsedRealtime(), which is milliseconds since boot, so it measures intervals
     * rather than calendar time.
     */
    public final void fillResults(UploadPreModel model, int fileType, String filePath, FileInfo fileInfo, String businessType, UploadResult... results) {
        if (PatchDispatcher.dispatch(new Object[]{model, new Integer(fileType), filePath, fileInfo, businessType, results},
                this, false, 16997, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(31780);

        for (UploadResult result : results) {
            result.host = model.host;
            result.localPath = filePath;
            if (fileInfo != null) {
                result.fileKey = fileInfo.fileKey;
            }
            result.supplier = model.supplier;
            result.fileType = fileType;
            result.uploadDate = SystemClock.elapsedRealtime();
            result.businessType = businessType;
            result.tokenJson = model.tokenJson;
        }
        AppMethodBeat.o(31780);
    }
}
