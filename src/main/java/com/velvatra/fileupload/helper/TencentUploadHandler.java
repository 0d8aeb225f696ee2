/*
 * Uploads local paths, content URIs and byte arrays to a COS bucket through the COS transfer SDK,
 * and reports each file's progress, success or failure to an IUploadResultCallback. List uploads
 * copy the input into a queue and run one file at a time: each file's result listener calls back
 * into the queue method, which takes the next item, until the queue is empty or the Rx emitter is
 * cancelled, and then onComplete fires. Each file removes the front entry of fileExtInfoList and
 * of uploadPreModel.fileInfo, so those lists must be in the same order as the files. The
 * single-file and single-URI paths run multipart uploads that can resume, keeping uploadId,
 * fileKey and a fingerprint in SPCacheService. Most methods first ask PatchDispatcher and return
 * early when it reports the call as supported.
 */
package com.velvatra.fileupload.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.tag.InitiateMultipartUpload;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.InitMultipleUploadListener;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.fileupload.repository.model.FileInfo;
import com.velvatra.fileupload.repository.model.MediaInfo;
import com.velvatra.fileupload.repository.model.UploadPreModel;
import com.velvatra.fileupload.repository.model.UploadRecordModel;
import com.velvatra.fileupload.repository.model.UploadResult;
import com.velvatra.fileupload.repository.model.request.UploadRequestBean;
import com.velvatra.fileupload.tencent.TencentCosServiceFactory;
import com.velvatra.fileupload.utils.PhotoMetadataUtils;
import com.velvatra.fileupload.utils.UploadUtils;
import com.velvatra.storage.cache.SPCacheService;
import com.velvatra.util.base.ListUtils;
import com.velvatra.util.base.MD5Util;
import com.velvatra.util.log.LogUtil;

import d8.UploadHandlerDefaults;

import io.reactivex.FlowableEmitter;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Its only state is fileExtInfoList, which every upload entry point drains from the front. If two
 * uploads run at once on one instance, both take suffixes from the same list in whatever order
 * they reach it.
 */
public class TencentUploadHandler implements IUploadHandler {

    /**
     * 外部设置的文件扩展信息
     */
    @Nullable
    public List<UploadRequestBean.UploadRequestFileExtInfo> fileExtInfoList;


    /**
     * Starts a sequential upload of local file paths. A non-empty list gets one COS service and
     * one TransferManager, which the whole queue shares. An empty list is reported through onError
     * with an IllegalArgumentException and a local error report, and onComplete is not called.
     */
    @Override
    public void uploadPathList(@NonNull String bizCode,
                               @NonNull UploadPreModel uploadPreModel,
                               int fileType,
                               @NonNull List<String> fileList,
                               IUploadResultCallback callback,
                               FlowableEmitter<UploadResult> emitter) {
        // When the dispatcher reports the call as supported, the body is skipped and the method
        // returns at once. The arguments are boxed into an array in declaration order, and the
        // same guard opens most methods in this class.
        if (PatchDispatcher.dispatch(new Object[]{bizCode, uploadPreModel, new Integer(fileType), fileList, callback, emitter}, this, false, 17002, 0).isSupported) {
            return;
        }
        // This call is paired with the AppMethodBeat.o call that carries the same id. Methods with
        // early returns place a matching o call before each return.
        AppMethodBeat.i(31810);
        if (!ListUtils.isEmpty(fileList)) {
            // The service is built from the app context and the pre-upload model. The same model
            // also supplies the bucket used by every task in the queue.
            CosXmlSimpleService cosXmlSimpleService = TencentCosServiceFactory.getCosService(EnvironmentService.getInstance().getContext(), uploadPreModel, true);

            //新建TransferConfig对象，对分块上传的规则进行设置
            TransferConfig transferConfig = new TransferConfig.Builder().build();

            // One TransferManager is reused for every file in the queue, so the queue methods take
            // it as a parameter instead of building their own.
            TransferManager transferManager = new TransferManager(cosXmlSimpleService, transferConfig);
            // The input is copied into a CopyOnWriteArrayList because the queue removes items as
            // it goes. The caller's list is left as it was.
            CopyOnWriteArrayList<String> filePathList = new CopyOnWriteArrayList<>(fileList);
            // 开始分批次上传
            uploadPathQueue(bizCode, uploadPreModel, fileType, transferManager, filePathList, callback, emitter);
        } else if (callback != null) {
            // The empty case ends here: onError is used instead of onFailure, and onComplete is
            // not called. With a null callback nothing is reported at all, not even the local
            // error report.
            callback.onError(new IllegalArgumentException("TencentUploadHandler: 文件List为空"));
            //本地限制文件不可用
            UploadUtils.reportLocalError(bizCode, "文件不可用", "腾讯云， 文件List为空");
        }
        AppMethodBeat.o(31810);
    }

    /**
     * Uploads the head of the path queue and arranges the next call. When the file passes the
     * local check, the task's result listener runs continuePathUpload after success or failure, so
     * files go strictly one after another. When the check fails, the failure is reported and the
     * method calls itself at once. For example, with a queue of a, b and c where b fails the
     * check, a is uploaded, b is reported as failed without a network call, then c is uploaded,
     * then onComplete fires.
     */
    public final void uploadPathQueue(@NonNull String bizCode,
                                      @NonNull UploadPreModel uploadPreModel,
                                      int fileType,
                                      @NonNull TransferManager transferManager,
                                      @NonNull CopyOnWriteArrayList<String> filePathList,
                                      IUploadResultCallback callback,
                                      FlowableEmitter<UploadResult> emitter) {
        if (PatchDispatcher.dispatch(new Object[]{bizCode, uploadPreModel, new Integer(fileType), transferManager, filePathList, callback, emitter}, this, false, 17002, 16).isSupported) {
            return;
        }
        AppMethodBeat.i(31830);
        // Cancellation is checked only between files. A cancelled emitter ends the queue through
        // the same branch as an empty queue, so onComplete still fires and the remaining paths are
        // dropped.
        if (filePathList.size() != 0 && !emitter.isCancelled()) {
            // 先进先出
            String localPath = filePathList.remove(0);

            String fileExt = "";
            // The suffix stays an empty string once fileExtInfoList is null or used up. An entry
            // is removed even when its file later fails the local check, which keeps the lists
            // aligned with the files.
            if (ListUtils.isValidIndex(fileExtInfoList, 0)) {
                UploadRequestBean.UploadRequestFileExtInfo uploadRequestFileExtInfo = fileExtInfoList.remove(0);
                fileExt = uploadRequestFileExtInfo.suffix;
            }
            List<FileInfo> tmpFileInfo = uploadPreModel.fileInfo;
            // Takes and removes the front FileInfo from the pre-upload model itself, so this
            // upload consumes the model. When the list runs out, prepareFileInfo receives null,
            // and its result decides the object key.
            FileInfo fileInfo = prepareFileInfo(ListUtils.isValidIndex(tmpFileInfo, 0) ? tmpFileInfo.remove(0) : null, uploadPreModel, fileType, fileExt);

            // Progress, success and failure each get their own result object, so a failure report
            // never carries a percent set by the progress listener.
            UploadResult uploadResultProgress = new UploadResult();
            UploadResult uploadSuccessResult = new UploadResult();
            UploadResult uploadFailureResult = new UploadResult();
            // All three results get the same host, path, key, supplier, type, time and token
            // before any callback can see them.
            populateResults(uploadPreModel, fileType, localPath, fileInfo, bizCode, uploadResultProgress, uploadSuccessResult, uploadFailureResult);
            // Zero means the file passed the local check. Any other value is reported as the
            // failure code, and no transfer starts.
            int isNotAvailableType = UploadUtils.checkFileState(localPath);
            if (isNotAvailableType == 0) {
                // The key falls back to an empty string when there is no FileInfo. The null upload
                // id means no earlier multipart upload is resumed.
                COSXMLUploadTask cosxmlUploadTask = transferManager.upload(uploadPreModel.bucket,
                        fileInfo != null ? fileInfo.fileKey : "",
                        localPath,
                        null);

                // The local path goes into the listener's fileKey slot, where on success it keys
                // the ETag record and the media metadata lookup. Failure code 102 is used for
                // every SDK failure, and the continuation lambda moves the queue on after either
                // outcome.
                cosxmlUploadTask.setCosXmlResultListener(this.createResultListener(
                        uploadSuccessResult, uploadFailureResult,
                        102, fileType, localPath, bizCode, callback, fileInfo,
                        () -> continuePathUpload(bizCode, uploadPreModel, fileType, transferManager, filePathList, callback, emitter)
                ));

                // Each progress tick runs the cancel check first. A cancelled emitter therefore
                // stops the running transfer at its next progress report, not at once.
                cosxmlUploadTask.setCosXmlProgressListener(this.createProgressListener(
                        uploadResultProgress,
                        () -> cancelPathUploadIfCancelled(emitter, cosxmlUploadTask),
                        callback
                ));
            } else {
                // uploadBeforeError is true because no transfer was started. After
                // formatErrorMessage, the message reads "TencentUploadHandler: failureCode:<code>
                // , " followed by the rest of the text.
                markFailure(uploadFailureResult, isNotAvailableType, formatErrorMessage("failureCode:" + isNotAvailableType + " , 文件不可用"), true, callback);
                // The next item is taken synchronously on the same call stack, so a run of
                // unavailable files nests one call per file.
                this.uploadPathQueue(bizCode, uploadPreModel, fileType, transferManager, filePathList, callback, emitter);
            }
        } else {
            if (callback != null) {
                // Reached once per queue: after the last file's listener or local failure, or
                // after cancellation.
                callback.onComplete();
            }
        }
        AppMethodBeat.o(31830);
    }

    /**
     * Continuation handed to the result listener. It re-enters uploadPathQueue with the same
     * shared queue, manager and emitter, so the next file starts from inside the previous task's
     * callback.
     */
    private void continuePathUpload(@NonNull String bizCode,
                                    @NonNull UploadPreModel uploadPreModel,
                                    int fileType,
                                    @NonNull TransferManager transferManager,
                                    @NonNull CopyOnWriteArrayList<String> filePathList,
                                    IUploadResultCallback callback,
                                    FlowableEmitter<UploadResult> emitter) {
        if (PatchDispatcher.dispatch(new Object[]{bizCode, uploadPreModel, new Integer(fileType), transferManager, filePathList, callback, emitter}, this, false, 17002, 19).isSupported) {
            return;
        }
        AppMethodBeat.i(31836);
        uploadPathQueue(bizCode, uploadPreModel, fileType, transferManager, filePathList, callback, emitter);
        AppMethodBeat.o(31836);
    }

    /**
     * Same loop as uploadPathQueue, but for content URIs. There is no local availability check,
     * only a null test, and the results carry the URI text in uri2String with an empty localPath.
     */
    public final void uploadUriQueue(@NonNull String bizCode,
                                     @NonNull UploadPreModel uploadPreModel,
                                     int fileType,
                                     @NonNull TransferManager transferManager,
                                     @NonNull CopyOnWriteArrayList<Uri> fileUriList,
                                     IUploadResultCallback callback,
                                     FlowableEmitter<UploadResult> emitter) {
        if (PatchDispatcher.dispatch(new Object[]{bizCode, uploadPreModel, new Integer(fileType), transferManager, fileUriList, callback, emitter}, this, false, 17002, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(31822);
        // As in the path queue, both an empty queue and a cancelled emitter end in onComplete.
        if (fileUriList.size() != 0 && !emitter.isCancelled()) {
            Uri uri = fileUriList.remove(0);

            String fileExt = "";
            if (ListUtils.isValidIndex(fileExtInfoList, 0)) {
                UploadRequestBean.UploadRequestFileExtInfo uploadRequestFileExtInfo = fileExtInfoList.remove(0);
                fileExt = uploadRequestFileExtInfo.suffix;
            }
            List<FileInfo> tmpFileInfo = uploadPreModel.fileInfo;
            FileInfo fileInfo = prepareFileInfo(ListUtils.isValidIndex(tmpFileInfo, 0) ? tmpFileInfo.remove(0) : null, uploadPreModel, fileType, fileExt);

            UploadResult uploadResultProgress = new UploadResult();
            UploadResult uploadSuccessResult = new UploadResult();
            UploadResult uploadFailureResult = new UploadResult();
            // The empty local path later reaches the listener's fileKey slot, so a success here
            // records no ETag and reads no media dimensions.
            populateResults(uploadPreModel, fileType, "", fileInfo, bizCode, uploadResultProgress, uploadSuccessResult, uploadFailureResult);
            if (uri != null) {
                // uri2String is set on all three results, so whichever one reaches the callback
                // identifies the source URI.
                uploadResultProgress.uri2String = uri.toString();
                uploadSuccessResult.uri2String = uri.toString();
                uploadFailureResult.uri2String = uri.toString();
            }
            if (uri != null) {
                // The SDK reads the content through the URI itself. Queued URI uploads use no
                // fingerprint and no resume id.
                COSXMLUploadTask cosxmlUploadTask = transferManager.upload(uploadPreModel.bucket,
                        fileInfo != null ? fileInfo.fileKey : "",
                        uri,
                        null);

                cosxmlUploadTask.setCosXmlResultListener(this.createResultListener(
                        uploadSuccessResult, uploadFailureResult,
                        102, fileType, "", bizCode, callback, fileInfo,
                        () -> continueUriUpload(bizCode, uploadPreModel, fileType, transferManager, fileUriList, callback, emitter)
                ));

                cosxmlUploadTask.setCosXmlProgressListener(this.createProgressListener(
                        uploadResultProgress,
                        () -> cancelUriUploadIfCancelled(emitter, cosxmlUploadTask),
                        callback
                ));
            } else {
                // A null entry uses up one ext info entry and one FileInfo, just like a real file.
                // It is reported with code 102 and uploadBeforeError true, and the queue moves on
                // at once.
                markFailure(uploadFailureResult, 102, formatErrorMessage("failureCode:" + 102 + " , 文件不可用"), true, callback);
                this.uploadUriQueue(bizCode, uploadPreModel, fileType, transferManager, fileUriList, callback, emitter);
            }
        } else {
            if (callback != null) {
                callback.onComplete();
            }
        }
        AppMethodBeat.o(31822);
    }

    /**
     * Continuation for the URI queue. The result listener runs it after the current URI succeeds
     * or fails.
     */
    private void continueUriUpload(@NonNull String bizCode,
                                   @NonNull UploadPreModel uploadPreModel,
                                   int fileType,
                                   @NonNull TransferManager transferManager,
                                   @NonNull CopyOnWriteArrayList<Uri> fileUriList,
                                   IUploadResultCallback callback,
                                   FlowableEmitter<UploadResult> emitter) {
        if (PatchDispatcher.dispatch(new Object[]{bizCode, uploadPreModel, new Integer(fileType), transferManager, fileUriList, callback, emitter}, this, false, 17002, 22).isSupported) {
            return;
        }
        AppMethodBeat.i(31842);
        uploadUriQueue(bizCode, uploadPreModel, fileType, transferManager, fileUriList, callback, emitter);
        AppMethodBeat.o(31842);
    }

    /**
     * Entry point for a list of content URIs. It mirrors uploadPathList: one shared service and
     * TransferManager plus a copied queue, or onError for an empty list.
     */
    @Override
    public void uploadUriList(@NonNull String bizCode,
                              @NonNull UploadPreModel uploadPreModel,
                              int fileType,
                              List<Uri> fileUriList,
                              IUploadResultCallback callback,
                              FlowableEmitter<UploadResult> emitter) {
        if (PatchDispatcher.dispatch(new Object[]{bizCode, uploadPreModel, new Integer(fileType), fileUriList, callback, emitter}, this, false, 17002, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(31821);
        if (!ListUtils.isEmpty(fileUriList)) {
            CosXmlSimpleService cosXmlSimpleService = TencentCosServiceFactory.getCosService(EnvironmentService.getInstance().getContext(), uploadPreModel, true);

            //新建TransferConfig对象，对分块上传的规则进行设置
            TransferConfig transferConfig = new TransferConfig.Builder().build();

            TransferManager transferManager = new TransferManager(cosXmlSimpleService, transferConfig);
            CopyOnWriteArrayList<Uri> uriList = new CopyOnWriteArrayList<>(fileUriList);
            uploadUriQueue(bizCode, uploadPreModel, fileType, transferManager, uriList, callback, emitter);
        } else if (callback != null) {
            callback.onError(new IllegalArgumentException("TencentUploadHandler: 文件List为空"));
            //本地限制文件不可用
            UploadUtils.reportLocalError(bizCode, "文件不可用", "腾讯云， 文件List为空");
        }
        AppMethodBeat.o(31821);
    }

    /**
     * Uploads one in-memory byte array. It takes one ext info entry and one FileInfo before
     * checking the data, so a null array uses up those entries too. Results are reported only
     * through onSuccess or onFailure, because no continuation is attached.
     */
    @Override
    public void uploadBytes(@NonNull String bizCode,
                            @NonNull UploadPreModel uploadPreModel,
                            int fileType,
                            byte[] reqData,
                            IUploadResultCallback callback,
                            FlowableEmitter<UploadResult> emitter) {
        if (PatchDispatcher.dispatch(new Object[]{bizCode, uploadPreModel, new Integer(fileType), reqData, callback, emitter}, this, false, 17002, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(31812);
        UploadResult uploadResultProgress = new UploadResult();
        UploadResult uploadSuccessResult = new UploadResult();
        UploadResult uploadFailureResult = new UploadResult();

        String fileExt = "";
        if (ListUtils.isValidIndex(fileExtInfoList, 0)) {
            UploadRequestBean.UploadRequestFileExtInfo uploadRequestFileExtInfo = fileExtInfoList.remove(0);
            fileExt = uploadRequestFileExtInfo.suffix;
        }
        List<FileInfo> tmpFileInfo = uploadPreModel.fileInfo;
        FileInfo fileInfo = prepareFileInfo(ListUtils.isValidIndex(tmpFileInfo, 0) ? tmpFileInfo.remove(0) : null, uploadPreModel, fileType, fileExt);
        populateResults(uploadPreModel, fileType, "", fileInfo, bizCode, uploadResultProgress, uploadSuccessResult, uploadFailureResult);
        // A null array fails with code 102 before any service is built. An empty but non-null
        // array still goes to the SDK.
        if (reqData != null) {
            CosXmlSimpleService cosXmlSimpleService = TencentCosServiceFactory.getCosService(EnvironmentService.getInstance().getContext(), uploadPreModel, true);

            //新建TransferConfig对象，对分块上传的规则进行设置
            TransferConfig transferConfig = new TransferConfig.Builder().build();

            TransferManager transferManager = new TransferManager(cosXmlSimpleService, transferConfig);
            COSXMLUploadTask cosxmlUploadTask = transferManager.upload(uploadPreModel.bucket, fileInfo != null ? fileInfo.fileKey : "", reqData);

            // The empty fileKey skips the ETag record and the media metadata lookup on success.
            // The null continuation means nothing runs after the result.
            cosxmlUploadTask.setCosXmlResultListener(this.createResultListener(
                    uploadSuccessResult, uploadFailureResult,
                    102, fileType, "", bizCode, callback, fileInfo, null
            ));

            cosxmlUploadTask.setCosXmlProgressListener(this.createProgressListener(
                    uploadResultProgress,
                    () -> cancelBytesUploadIfCancelled(emitter, cosxmlUploadTask),
                    callback
            ));
        } else {
            markFailure(uploadFailureResult, 102, formatErrorMessage("字节数组为空"), true, callback);
        }
        AppMethodBeat.o(31812);
    }

    /**
     * Uploads one local file with resume support. An explicit uploadId wins. Otherwise a cached
     * uploadId for the same path and bizCode is reused only when the file's length-and-mtime
     * fingerprint still matches, and the cached object key then replaces the fresh one, so resumed
     * parts go to the same object. The id of a newly started multipart upload is cached, a success
     * clears the cache, and a failure leaves it for the next attempt.
     */
    @Override
    public void uploadSingleFile(@NonNull String bizCode,
                                 @NonNull UploadPreModel uploadPreModel,
                                 int fileType,
                                 @NonNull String localFilePath,
                                 @Nullable String uploadId,
                                 IUploadResultCallback callback,
                                 FlowableEmitter<UploadResult> emitter) {
        if (PatchDispatcher.dispatch(new Object[]{bizCode, uploadPreModel, new Integer(fileType), localFilePath, uploadId, callback, emitter}, this, false, 17002, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(31814);
        String fileExt = "";
        if (ListUtils.isValidIndex(fileExtInfoList, 0)) {
            UploadRequestBean.UploadRequestFileExtInfo uploadRequestFileExtInfo = fileExtInfoList.remove(0);
            fileExt = uploadRequestFileExtInfo.suffix;
        }
        List<FileInfo> tmpFileInfo = uploadPreModel.fileInfo;
        FileInfo fileInfo = prepareFileInfo(ListUtils.isValidIndex(tmpFileInfo, 0) ? tmpFileInfo.remove(0) : null, uploadPreModel, fileType, fileExt);

        UploadResult uploadResultProgress = new UploadResult();
        UploadResult uploadSuccessResult = new UploadResult();
        UploadResult uploadFailureResult = new UploadResult();
        populateResults(uploadPreModel, fileType, localFilePath, fileInfo, bizCode, uploadResultProgress, uploadSuccessResult, uploadFailureResult);

        // A failed local check reports onFailure and then onComplete. It returns before any cache
        // key is read or written.
        int isNotAvailableType = UploadUtils.checkFileState(localFilePath);
        if (isNotAvailableType != 0) {
            markFailure(uploadFailureResult, isNotAvailableType, formatErrorMessage("failureCode:" + isNotAvailableType + " , 文件不可用"), true, callback);
            if (callback != null) {
                callback.onComplete();
            }
            AppMethodBeat.o(31814);
            return;
        }
        // Three keys come from the same path and bizCode and differ only in the field name. All
        // three are stored and cleared together.
        final String uploadIdKey = buildResumeCacheKey(localFilePath, bizCode, "uploadId");
        final String fileKeyKey = buildResumeCacheKey(localFilePath, bizCode, "fileKey");
        final String fileFingerKey = buildResumeCacheKey(localFilePath, bizCode, "fingerprint");
        // Computed up front, so the same value is compared with the cache and later stored by the
        // init listener.
        final String fingerPrint = localFileFingerprint(localFilePath);
        String fileKey = fileInfo != null ? fileInfo.fileKey : "";
        String currentUploadId = uploadId;
        // A caller-supplied uploadId skips the cache entirely, including the cached file key. That
        // id is then used with the key from FileInfo.
        if (TextUtils.isEmpty(currentUploadId)) {
            String dbUploadId = SPCacheService.getInstance().get(uploadIdKey, "");
            if (!TextUtils.isEmpty(dbUploadId)) {
                String cachedFingerPrint = SPCacheService.getInstance().get(fileFingerKey, "");
                // A file changed since the cached attempt has a different length or modification
                // time, so it fails this check and starts a new upload instead of adding parts to
                // the old one. For example, a cached "2048_5000" against a current "4096_7000"
                // clears the cache.
                if (fingerPrint.equals(cachedFingerPrint)) {
                    // 指纹一致时续传缓存的分块上传
                    currentUploadId = dbUploadId;
                    String dbFileKey = SPCacheService.getInstance().get(fileKeyKey, "");
                    // If only the uploadId was cached, the upload still resumes, but with the key
                    // from FileInfo.
                    if (!TextUtils.isEmpty(dbFileKey)) {
                        fileKey = dbFileKey;
                        if (fileInfo != null) {
                            // The FileInfo key and URL are rewritten as well, so the URL reported
                            // on success is host plus key for the object the resumed upload
                            // writes.
                            fileInfo.fileKey = dbFileKey;
                            fileInfo.url = uploadPreModel.host + dbFileKey;
                        }
                        uploadResultProgress.fileKey = dbFileKey;
                        uploadSuccessResult.fileKey = dbFileKey;
                        uploadFailureResult.fileKey = dbFileKey;
                    }
                } else {
                    // A mismatched entry is removed, so it cannot be matched by a later call.
                    SPCacheService.getInstance().remove(uploadIdKey);
                    SPCacheService.getInstance().remove(fileKeyKey);
                    SPCacheService.getInstance().remove(fileFingerKey);
                }
            }
        }
        CosXmlSimpleService cosXmlSimpleService = TencentCosServiceFactory.getCosService(EnvironmentService.getInstance().getContext(), uploadPreModel, true);

        //新建TransferConfig对象，对分块上传的规则进行设置
        TransferConfig transferConfig = new TransferConfig.Builder()
                .setDivisionForUpload(2 * 1024 * 1024) // 开启分块上传的文件大小临界值
                .setSliceSizeForUpload(1024 * 1024 * 5) //分块上传的分块大小
                .build();

        TransferManager transferManager = new TransferManager(cosXmlSimpleService, transferConfig);
        // An empty or null currentUploadId starts a new upload. A non-empty one asks the SDK to
        // continue that multipart upload.
        COSXMLUploadTask cosxmlUploadTask = transferManager.upload(
                uploadPreModel.bucket,
                fileKey,
                localFilePath,
                currentUploadId);
        // Kept as a final copy because fileKey is reassigned above, so the anonymous listener
        // below cannot capture it.
        final String finalFileKey = fileKey;
        // Runs when the SDK starts a multipart upload. The new id is put on all three results and
        // cached together with the key and fingerprint, so a later call with the same path and
        // bizCode can resume.
        cosxmlUploadTask.setInitMultipleUploadListener(new InitMultipleUploadListener() {
            @Override
            public void onSuccess(InitiateMultipartUpload initiateMultipartUpload) {
                if (PatchDispatcher.dispatch(new Object[]{initiateMultipartUpload}, this, false, 16998, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(31793);
                String uploadId = initiateMultipartUpload.uploadId;
                uploadResultProgress.uploadId = uploadId;
                uploadSuccessResult.uploadId = uploadId;
                uploadFailureResult.uploadId = uploadId;
                SPCacheService.getInstance().put(uploadIdKey, uploadId);
                SPCacheService.getInstance().put(fileKeyKey, finalFileKey);
                SPCacheService.getInstance().put(fileFingerKey, fingerPrint);
                AppMethodBeat.o(31793);
            }
        });
        cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest cosXmlRequest, CosXmlResult cosXmlResult) {
                if (PatchDispatcher.dispatch(new Object[]{cosXmlRequest, cosXmlResult}, this, false, 16999, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(31796);
                COSXMLUploadTask.COSXMLUploadTaskResult taskResult = (COSXMLUploadTask.COSXMLUploadTaskResult) cosXmlResult;
                // The ETag of the finished object is recorded against the local path and bizCode.
                if (!TextUtils.isEmpty(localFilePath)) { //缓存etag
                    recordEtag(taskResult.eTag, localFilePath, bizCode);
                }
                // A finished upload clears its resume entries, so the next upload of this path
                // starts fresh.
                SPCacheService.getInstance().remove(uploadIdKey);
                SPCacheService.getInstance().remove(fileKeyKey);
                SPCacheService.getInstance().remove(fileFingerKey);
                // The local path fills the fileKey slot of markSuccess, which lets it read
                // dimensions from the file when fileType is 1 or 2.
                markSuccess(uploadSuccessResult, fileType, localFilePath, callback, fileInfo);
                if (callback != null) {
                    callback.onComplete();
                }
                AppMethodBeat.o(31796);
            }

            @Override
            public void onFail(CosXmlRequest cosXmlRequest, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                if (PatchDispatcher.dispatch(new Object[]{cosXmlRequest, clientException, serviceException}, this, false, 16999, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(31798);
                // Each exception part is appended only when it is present. When neither is
                // present, the message is empty.
                StringBuilder builder = new StringBuilder();
                if (clientException != null) {
                    builder.append("CosXmlClientException: ")
                            .append(" code: ").append(clientException.errorCode)
                            .append(" message: ").append(clientException.getMessage());
                }
                if (serviceException != null) {
                    builder.append("CosXmlServiceException: ")
                            .append("message: ").append(serviceException.getMessage());
                }
                // The resume cache is kept on failure, so a retry of the same unchanged file
                // continues from the cached uploadId. uploadBeforeError is false because the
                // transfer had started.
                markFailure(uploadFailureResult, 102, builder.toString(), false, callback);
                if (callback != null) {
                    callback.onComplete();
                }
                AppMethodBeat.o(31798);
            }
        });

        // Progress also drives cancellation: on each tick, the task is cancelled once the emitter
        // has been cancelled.
        cosxmlUploadTask.setCosXmlProgressListener(this.createProgressListener(
                uploadResultProgress,
                () -> cancelPathResumeIfCancelled(emitter, cosxmlUploadTask),
                callback
        ));
        AppMethodBeat.o(31814);
    }

    /**
     * Resumable upload for a content URI, following uploadSingleFile with a few differences. There
     * is no local availability check, and the fingerprint comes from content-provider metadata and
     * may be null. With a null fingerprint any cached state is cleared and the new upload id is
     * not stored, so such URIs never resume from the cache. A success reads no media dimensions
     * and records no ETag.
     */
    @Override
    public void uploadSingleUri(@NonNull String bizCode,
                                @NonNull UploadPreModel uploadPreModel,
                                int fileType,
                                @NonNull Uri fileUri,
                                @Nullable String resumeUploadId,
                                IUploadResultCallback callback,
                                FlowableEmitter<UploadResult> emitter) {
        if (PatchDispatcher.dispatch(new Object[]{bizCode, uploadPreModel, new Integer(fileType), fileUri, resumeUploadId, callback, emitter}, this, false, 17002, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(31815);
        String fileExt = "";
        if (ListUtils.isValidIndex(fileExtInfoList, 0)) {
            UploadRequestBean.UploadRequestFileExtInfo uploadRequestFileExtInfo = fileExtInfoList.remove(0);
            fileExt = uploadRequestFileExtInfo.suffix;
        }
        List<FileInfo> tmpFileInfo = uploadPreModel.fileInfo;
        FileInfo fileInfo = prepareFileInfo(ListUtils.isValidIndex(tmpFileInfo, 0) ? tmpFileInfo.remove(0) : null, uploadPreModel, fileType, fileExt);

        UploadResult uploadResultProgress = new UploadResult();
        UploadResult uploadSuccessResult = new UploadResult();
        UploadResult uploadFailureResult = new UploadResult();
        LogUtil.log("YppUploadManager", "YppUploadManager== uploadWithResume(uri) start businessType=" + bizCode + " uri=" + fileUri);
        // The URI text goes into the localPath field of all three results. It is also the source
        // for the cache keys below.
        populateResults(uploadPreModel, fileType, fileUri.toString(), fileInfo, bizCode, uploadResultProgress, uploadSuccessResult, uploadFailureResult);

        final String uploadIdKey = buildResumeCacheKey(fileUri.toString(), bizCode, "uploadId");
        final String fileKeyKey = buildResumeCacheKey(fileUri.toString(), bizCode, "fileKey");
        final String fileFingerKey = buildResumeCacheKey(fileUri.toString(), bizCode, "fingerprint");
        final String fingerPrint = computeUriFingerprint(fileUri);
        // The fingerprint counts as reliable only when computeUriFingerprint found a positive
        // size. Without one, a cached upload id cannot be tied to the same content.
        final boolean fileFingerKeyReliable = !TextUtils.isEmpty(fingerPrint);
        String fileKey = fileInfo != null ? fileInfo.fileKey : "";
        String currentUploadId = resumeUploadId;
        if (TextUtils.isEmpty(currentUploadId)) {
            String dbUploadId = SPCacheService.getInstance().get(uploadIdKey, "");
            if (!TextUtils.isEmpty(dbUploadId)) {
                String cachedFingerPrint = SPCacheService.getInstance().get(fileFingerKey, "");
                // The reliability test comes first, so a null fingerprint is never dereferenced.
                // An unreliable fingerprint always falls through to the clearing branch.
                if (fileFingerKeyReliable && fingerPrint.equals(cachedFingerPrint)) {
                    // 指纹一致时续传缓存的分块上传
                    currentUploadId = dbUploadId;
                    String dbFileKey = SPCacheService.getInstance().get(fileKeyKey, "");
                    if (!TextUtils.isEmpty(dbFileKey)) {
                        fileKey = dbFileKey;
                        if (fileInfo != null) {
                            fileInfo.fileKey = dbFileKey;
                            fileInfo.url = uploadPreModel.host + dbFileKey;
                        }
                        uploadResultProgress.fileKey = dbFileKey;
                        uploadSuccessResult.fileKey = dbFileKey;
                        uploadFailureResult.fileKey = dbFileKey;
                    }
                    LogUtil.log("YppUploadManager", "YppUploadManager== uploadWithResume(uri) resumeHit cachedUploadId=" + dbUploadId + " fileKey=" + dbFileKey);
                } else {
                    SPCacheService.getInstance().remove(uploadIdKey);
                    SPCacheService.getInstance().remove(fileKeyKey);
                    SPCacheService.getInstance().remove(fileFingerKey);
                    LogUtil.log("YppUploadManager", "YppUploadManager== uploadWithResume(uri) skipResume clearCache reliable=" + fileFingerKeyReliable + " businessType=" + bizCode);
                }
            }
        }
        LogUtil.log("YppUploadManager", "YppUploadManager== uploadWithResume(uri) submit resumeUploadId=" + currentUploadId + " fileKey=" + fileKey);
        CosXmlSimpleService cosXmlSimpleService = TencentCosServiceFactory.getCosService(EnvironmentService.getInstance().getContext(), uploadPreModel, true);

        TransferConfig transferConfig = new TransferConfig.Builder()
                .setDivisionForUpload(2 * 1024 * 1024)
                .setSliceSizeForUpload(1024 * 1024 * 5)
                .build();

        TransferManager transferManager = new TransferManager(cosXmlSimpleService, transferConfig);
        COSXMLUploadTask cosxmlUploadTask = transferManager.upload(
                uploadPreModel.bucket,
                fileKey,
                fileUri,
                currentUploadId);
        final String finalFileKey = fileKey;
        // saveResumeState puts the new id on the results. It stores the cache entries only when
        // the fingerprint is reliable and removes them otherwise.
        cosxmlUploadTask.setInitMultipleUploadListener(
                initiateMultipartUpload -> saveResumeState(
                        uploadResultProgress, uploadSuccessResult, uploadFailureResult,
                        fileFingerKeyReliable, uploadIdKey, fileKeyKey, finalFileKey,
                        fileFingerKey, fingerPrint, initiateMultipartUpload));
        cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest cosXmlRequest, CosXmlResult cosXmlResult) {
                if (PatchDispatcher.dispatch(new Object[]{cosXmlRequest, cosXmlResult}, this, false, 17000, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(31800);
                SPCacheService.getInstance().remove(uploadIdKey);
                SPCacheService.getInstance().remove(fileKeyKey);
                SPCacheService.getInstance().remove(fileFingerKey);
                LogUtil.log("YppUploadManager", "YppUploadManager== uploadWithResume(uri) success businessType=" + bizCode + " fileKey=" + finalFileKey);
                // An empty string is passed as the path, so markSuccess skips the image and video
                // dimension lookups for URIs.
                markSuccess(uploadSuccessResult, fileType, "", callback, fileInfo);
                if (callback != null) {
                    callback.onComplete();
                }
                AppMethodBeat.o(31800);
            }

            @Override
            public void onFail(CosXmlRequest cosXmlRequest, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                if (PatchDispatcher.dispatch(new Object[]{cosXmlRequest, clientException, serviceException}, this, false, 17000, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(31802);
                StringBuilder builder = new StringBuilder();
                if (clientException != null) {
                    builder.append("CosXmlClientException: ")
                            .append(" code: ").append(clientException.errorCode)
                            .append(" message: ").append(clientException.getMessage());
                }
                if (serviceException != null) {
                    builder.append("CosXmlServiceException: ")
                            .append("message: ").append(serviceException.getMessage());
                }
                LogUtil.log("YppUploadManager", "YppUploadManager== uploadWithResume(uri) failed businessType=" + bizCode + " msg=" + builder);
                // As with a local file, a failure keeps the cache entries, so a retry with the
                // same reliable fingerprint resumes.
                markFailure(uploadFailureResult, 102, builder.toString(), false, callback);
                if (callback != null) {
                    callback.onComplete();
                }
                AppMethodBeat.o(31802);
            }
        });

        cosxmlUploadTask.setCosXmlProgressListener(this.createProgressListener(
                uploadResultProgress,
                () -> cancelUriResumeIfCancelled(emitter, cosxmlUploadTask),
                callback
        ));
        AppMethodBeat.o(31815);
    }

    /**
     * Delegates to UploadHandlerDefaults with this handler. The callers in this class pass a local
     * file path as the second argument.
     */
    public void recordEtag(String eTag, String localFilePath, String businessType) {
        UploadHandlerDefaults.recordEtag(this, eTag, localFilePath, businessType);
    }

    /**
     * Key generation is delegated to UploadHandlerDefaults with this handler.
     */
    @Override
    public String generateFileKey(UploadPreModel uploadPreModel, int fileType, String localFilePath) {
        return UploadHandlerDefaults.generateFileKey(this, uploadPreModel, fileType, localFilePath);
    }

    /**
     * Stores the caller's list itself, not a copy. The upload methods remove one entry per file,
     * so the caller sees the list shrink, and files beyond its length get an empty suffix.
     */
    @Override
    public void setFileExtInfos(@Nullable List<UploadRequestBean.UploadRequestFileExtInfo> fileExtInfoList) {
        this.fileExtInfoList = fileExtInfoList;
    }

    /**
     * Runs on every progress tick of a queued path upload. It cancels the task only when the Rx
     * subscriber has cancelled, so cancellation takes effect at the next progress report.
     */
    public static void cancelPathUploadIfCancelled(FlowableEmitter<UploadResult> emitter, COSXMLUploadTask cosxmlUploadTask) {
        if (PatchDispatcher.dispatch(new Object[]{emitter, cosxmlUploadTask}, null, true, 17002, 18).isSupported) {
            return;
        }
        AppMethodBeat.i(31834);
        // 停止上传
        if (emitter.isCancelled()) {
            cosxmlUploadTask.cancel();
        }
        AppMethodBeat.o(31834);
    }

    /**
     * Same check for queued URI uploads, run from their progress listener.
     */
    public static void cancelUriUploadIfCancelled(FlowableEmitter<UploadResult> emitter, COSXMLUploadTask cosxmlUploadTask) {
        if (PatchDispatcher.dispatch(new Object[]{emitter, cosxmlUploadTask}, null, true, 17002, 21).isSupported) {
            return;
        }
        AppMethodBeat.i(31840);
        // 停止上传
        if (emitter.isCancelled()) {
            cosxmlUploadTask.cancel();
        }
        AppMethodBeat.o(31840);
    }

    /**
     * Same check for byte-array uploads, run from their progress listener.
     */
    public static void cancelBytesUploadIfCancelled(FlowableEmitter<UploadResult> emitter, COSXMLUploadTask cosxmlUploadTask) {
        if (PatchDispatcher.dispatch(new Object[]{emitter, cosxmlUploadTask}, null, true, 17002, 26).isSupported) {
            return;
        }
        AppMethodBeat.i(31850);
        // 停止上传
        if (emitter.isCancelled()) {
            cosxmlUploadTask.cancel();
        }
        AppMethodBeat.o(31850);
    }

    /**
     * Same check for the resumable local-file upload. A cancelled task keeps its cache entries,
     * because only the success callback clears them.
     */
    public static void cancelPathResumeIfCancelled(FlowableEmitter<UploadResult> emitter, COSXMLUploadTask cosxmlUploadTask) {
        if (PatchDispatcher.dispatch(new Object[]{emitter, cosxmlUploadTask}, null, true, 17002, 25).isSupported) {
            return;
        }
        AppMethodBeat.i(31848);
        // 停止上传
        if (emitter.isCancelled()) {
            cosxmlUploadTask.cancel();
        }
        AppMethodBeat.o(31848);
    }

    /**
     * Init-multipart handler for URI uploads. The uploadId is copied onto the three results in
     * every case, so callbacks see the id even when the fingerprint is unreliable. Only the cache
     * write depends on reliability.
     */
    public static void saveResumeState(UploadResult uploadResultProgress,
                                       UploadResult uploadSuccessResult,
                                       UploadResult uploadFailureResult,
                                       boolean fileFingerKeyReliable,
                                       String uploadIdKey,
                                       String fileKeyKey,
                                       String finalFileKey,
                                       String fileFingerKey,
                                       String fingerPrint,
                                       InitiateMultipartUpload initiateMultipartUpload) {
        if (PatchDispatcher.dispatch(new Object[]{uploadResultProgress, uploadSuccessResult, uploadFailureResult, new Boolean(fileFingerKeyReliable), uploadIdKey, fileKeyKey, finalFileKey, fileFingerKey, fingerPrint, initiateMultipartUpload}, null, true, 17002, 24).isSupported) {
            return;
        }
        AppMethodBeat.i(31846);
        final String uploadId = initiateMultipartUpload.uploadId;
        uploadResultProgress.uploadId = uploadId;
        uploadSuccessResult.uploadId = uploadId;
        uploadFailureResult.uploadId = uploadId;
        if (fileFingerKeyReliable) {
            SPCacheService.getInstance().put(uploadIdKey, uploadId);
            SPCacheService.getInstance().put(fileKeyKey, finalFileKey);
            SPCacheService.getInstance().put(fileFingerKey, fingerPrint);
        } else {
            // Removing the entries instead of storing them means an entry that cannot be verified
            // is never resumed later.
            SPCacheService.getInstance().remove(uploadIdKey);
            SPCacheService.getInstance().remove(fileKeyKey);
            SPCacheService.getInstance().remove(fileFingerKey);
        }
        LogUtil.log("YppUploadManager",
                "YppUploadManager== uploadWithResume(uri) initMultipartUpload uploadId=" + uploadId
                        + " fileKey=" + finalFileKey
                        + " cachePersisted=" + fileFingerKeyReliable);
        AppMethodBeat.o(31846);
    }

    /**
     * Same cancel check for the resumable URI upload, run on each of its progress ticks.
     */
    public static void cancelUriResumeIfCancelled(FlowableEmitter<UploadResult> emitter, COSXMLUploadTask cosxmlUploadTask) {
        if (PatchDispatcher.dispatch(new Object[]{emitter, cosxmlUploadTask}, null, true, 17002, 23).isSupported) {
            return;
        }
        AppMethodBeat.i(31844);
        if (emitter.isCancelled()) {
            cosxmlUploadTask.cancel();
        }
        AppMethodBeat.o(31844);
    }

    /**
     * Delegates to UploadHandlerDefaults. The fileInfo argument is null when the pre-upload model
     * has no FileInfo left.
     */
    public FileInfo prepareFileInfo(FileInfo fileInfo, @NonNull UploadPreModel uploadPreModel, int fileType, String fileExt) {
        return UploadHandlerDefaults.prepareFileInfo(this, fileInfo, uploadPreModel, fileType, fileExt);
    }

    /**
     * Builds the SPCacheService key for one field of the resume state. The source and bizCode are
     * hashed together, so the same file under two bizCodes keeps separate state, while the field
     * name stays readable in the prefix.
     */
    public final String buildResumeCacheKey(String source, String bizCode, String field) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{source, bizCode, field}, this, false, 17002, 7);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(31819);
        // Example: source "/sdcard/a.mp4", bizCode "chat" and field "uploadId" give
        // "cos_resumable_uploadId_" followed by the MD5 of "/sdcard/a.mp4_chat".
        String cacheKey = "cos_resumable_" + field + "_" + MD5Util.md5(source + "_" + bizCode);
        AppMethodBeat.o(31819);
        return cacheKey;
    }

    /**
     * Fingerprints a local file from its length and last-modified time. The content is not read,
     * so an edit that keeps both values the same is not detected.
     */
    public final String localFileFingerprint(String localFilePath) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{localFilePath}, this, false, 17002, 8);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(31820);
        File file = new File(localFilePath);
        // Example: a 2048-byte file modified at 5000 ms gives "2048_5000". A missing file gives
        // "0_0", because File returns 0 for both values.
        String fingerprint = file.length() + "_" + file.lastModified();
        AppMethodBeat.o(31820);
        return fingerprint;
    }

    @Nullable
    public final String computeUriFingerprint(Uri fileUri) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{fileUri}, this, false, 17002, 4);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(31816);
        if (fileUri == null) {
            AppMethodBeat.o(31816);
            return null;
        }
        long size = 0L;
        long modifiedTime = 0L;
        try {
            Context context = EnvironmentService.getInstance().getContext();
            if (context == null) {
                AppMethodBeat.o(31816);
                return null;
            }
            ContentResolver contentResolver = context.getContentResolver();
            size = queryLongColumn(contentResolver, fileUri, "_size");
            modifiedTime = queryLongColumn(contentResolver, fileUri, "date_modified");
            // date_modified is tried first, and last_modified only when that gives no positive
            // value. If both are missing, 0 goes into the fingerprint.
            if (modifiedTime <= 0) {
                modifiedTime = queryLongColumn(contentResolver, fileUri, "last_modified");
            }
            // When the provider has no usable _size column, the size falls back to the length of
            // the asset descriptor.
            if (size <= 0) {
                size = getAssetFileLength(contentResolver, fileUri);
            }
        } catch (Exception e) {
            // Any failure is logged, and values already read are kept. The size test below decides
            // the result.
            LogUtil.log("YppUploadManager", "YppUploadManager== computeUriFingerprint failed: " + e.getMessage());
        }
        if (size > 0) {
            // Example: size 4096 with no modified time gives "4096_0_" followed by the MD5 of the
            // URI string.
            String fingerprint = size + "_" + modifiedTime + "_" + MD5Util.md5(fileUri.toString());
            AppMethodBeat.o(31816);
            return fingerprint;
        }
        AppMethodBeat.o(31816);
        return null;
    }

    /**
     * Reads one column from the first row and returns it only when it is positive. A null cursor,
     * an empty result, a missing or null column, a non-positive value or any exception all give 0,
     * so callers only need to test for greater than 0.
     */
    public final long queryLongColumn(@NonNull ContentResolver contentResolver, @NonNull Uri uri, @NonNull String column) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{contentResolver, uri, column}, this, false, 17002, 5);
        if (patchResult.isSupported) {
            return (Long) patchResult.result;
        }
        AppMethodBeat.i(31817);
        Cursor cursor = null;
        try {
            // Only the requested column is projected. The finally block closes the cursor on every
            // path.
            cursor = contentResolver.query(uri, new String[]{column}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(column);
                if (columnIndex >= 0 && !cursor.isNull(columnIndex)) {
                    long value = cursor.getLong(columnIndex);
                    if (value > 0) {
                        long j = value;
                        return j;
                    }
                }
            }
            return 0L;
        } catch (Exception ignored) {
            return 0L;
        } finally {
            // Closing happens after the return value is chosen, and a close failure is swallowed,
            // so it cannot replace that value.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                    // Ignore secondary close failures from cursor cleanup.
                }
            }
            AppMethodBeat.o(31817);
        }
    }

    /**
     * Opens the URI read-only to learn its length from the asset descriptor. It returns 0 for a
     * null descriptor, an unknown or non-positive length, or any exception, and the finally block
     * closes the descriptor.
     */
    public final long getAssetFileLength(@NonNull ContentResolver contentResolver, @NonNull Uri uri) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{contentResolver, uri}, this, false, 17002, 6);
        if (patchResult.isSupported) {
            return (Long) patchResult.result;
        }
        AppMethodBeat.i(31818);
        android.content.res.AssetFileDescriptor fileDescriptor = null;
        try {
            fileDescriptor = contentResolver.openAssetFileDescriptor(uri, "r");
            if (fileDescriptor != null) {
                long length = fileDescriptor.getLength();
                // UNKNOWN_LENGTH is negative, so the length > 0 test already excludes it; the
                // second test states it explicitly.
                if (length > 0 && length != android.content.res.AssetFileDescriptor.UNKNOWN_LENGTH) {
                    long j = length;
                    return j;
                }
            }
            return 0L;
        } catch (Exception ignored) {
            return 0L;
        } finally {
            if (fileDescriptor != null) {
                try {
                    fileDescriptor.close();
                } catch (Exception ignored) {
                    // Ignore secondary close failures from descriptor cleanup.
                }
            }
            AppMethodBeat.o(31818);
        }
    }

    /**
     * Copies the fields shared by one upload onto each given result. fileKey is set only when a
     * FileInfo exists; otherwise the result's key is left untouched.
     */
    public final void populateResults(UploadPreModel uploadPreModel,
                                      int fileType,
                                      String localPath,
                                      FileInfo fileInfo,
                                      String businessType,
                                      UploadResult... results) {
        if (PatchDispatcher.dispatch(new Object[]{uploadPreModel, new Integer(fileType), localPath, fileInfo, businessType, results}, this, false, 17002, 11).isSupported) {
            return;
        }
        AppMethodBeat.i(31823);
        for (UploadResult result : results) {
            result.host = uploadPreModel.host;
            result.localPath = localPath;
            if (fileInfo != null) {
                result.fileKey = fileInfo.fileKey;
            }
            result.supplier = uploadPreModel.supplier;
            result.fileType = fileType;
            // uploadDate is time since boot from SystemClock.elapsedRealtime, not wall-clock time.
            // It can only be compared with other elapsedRealtime values from the same boot.
            result.uploadDate = SystemClock.elapsedRealtime();
            result.businessType = businessType;
            result.tokenJson = uploadPreModel.tokenJson;
        }
        AppMethodBeat.o(31823);
    }

    /**
     * Adds the handler name as a prefix; for example, "empty" becomes "TencentUploadHandler:
     * empty".
     */
    public final String formatErrorMessage(String message) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{message}, this, false, 17002, 17);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(31832);
        String formatted = "TencentUploadHandler: " + message;
        AppMethodBeat.o(31832);
        return formatted;
    }

    /**
     * Marks a result as failed, copies the message into a new UploadRecordModel attached to it,
     * and reports it through onFailure. Callers pass uploadBeforeError true for local checks made
     * before any transfer and false for SDK failures.
     */
    public final void markFailure(UploadResult uploadResult, int failureCode, String failureMessage, boolean uploadBeforeError, IUploadResultCallback callback) {
        if (PatchDispatcher.dispatch(new Object[]{uploadResult, new Integer(failureCode), failureMessage, new Boolean(uploadBeforeError), callback}, this, false, 17002, 12).isSupported) {
            return;
        }
        AppMethodBeat.i(31824);
        uploadResult.failureCode = failureCode;
        uploadResult.failureMessage = failureMessage;
        uploadResult.uploadBeforeError = uploadBeforeError;
        uploadResult.isUploadFailed = true;

        UploadRecordModel uploadRecordModel = new UploadRecordModel();
        uploadRecordModel.uploadResultInfo = failureMessage;
        uploadResult.setUploadRecordModel(uploadRecordModel);

        if (callback != null) {
            callback.onFailure(uploadResult);
        }
        AppMethodBeat.o(31824);
    }

    /**
     * Turns the SDK's byte counts into a fraction stored in percent, runs the cancel check, and
     * reports progress; for example, 3 MiB of 12 MiB gives 0.25. The callback fires only for
     * values strictly between 0 and 1, so ticks at exactly 0 or 1 are not reported. A totalSize of
     * 0 gives Infinity or NaN, which is not reported either.
     */
    public static void updateProgress(UploadResult uploadResultProgress, Runnable runnable, IUploadResultCallback callback, long currentSize, long totalSize) {
        if (PatchDispatcher.dispatch(new Object[]{uploadResultProgress, runnable, callback, new Long(currentSize), new Long(totalSize)}, null, true, 17002, 20).isSupported) {
            return;
        }
        AppMethodBeat.i(31838);
        double percent = currentSize * 1.0F / totalSize; //已上传的百分比
        uploadResultProgress.percent = percent;
        uploadResultProgress.isUploading = true;
        // The runnable runs on every tick, including ticks that are not reported, so cancellation
        // is checked even at 0 or 1.
        if (runnable != null) {
            runnable.run();
        }
        if (callback != null && percent > 0 && percent < 1) {
            callback.onProgress(uploadResultProgress);
        }
        AppMethodBeat.o(31838);
    }

    /**
     * Marks a result as successful and copies the URL and extJson from FileInfo. It reads width,
     * height and rotation from a path, with getMediaInfo for fileType 1 and getVideoInfoCopy for
     * fileType 2. The fileKey parameter is used as that path, and an empty string skips the
     * lookup.
     */
    public final void markSuccess(UploadResult uploadResult, int fileType, String fileKey, IUploadResultCallback callback, FileInfo fileInfo) {
        if (PatchDispatcher.dispatch(new Object[]{uploadResult, new Integer(fileType), fileKey, callback, fileInfo}, this, false, 17002, 13).isSupported) {
            return;
        }
        AppMethodBeat.i(31825);
        uploadResult.isSuccess = true;
        uploadResult.uploadBeforeError = false;
        if (fileInfo != null) {
            uploadResult.url = fileInfo.url;
            uploadResult.extJson = fileInfo.extJson;
        }
        if (fileType == 1 && !TextUtils.isEmpty(fileKey)) {
            MediaInfo mediaInfo = PhotoMetadataUtils.getMediaInfo(fileKey);
            uploadResult.width = mediaInfo.width;
            uploadResult.height = mediaInfo.height;
            uploadResult.rotation = mediaInfo.rotation;
        } else if (fileType == 2 && !TextUtils.isEmpty(fileKey)) {
            MediaInfo videoInfo = PhotoMetadataUtils.getVideoInfoCopy(fileKey);
            uploadResult.width = videoInfo.width;
            uploadResult.height = videoInfo.height;
            uploadResult.rotation = videoInfo.rotation;
        }
        if (callback != null) {
            callback.onSuccess(uploadResult);
        }
        AppMethodBeat.o(31825);
    }

    /**
     * Wraps updateProgress as an SDK progress listener bound to one progress result, one cancel
     * check and one callback.
     */
    public final CosXmlProgressListener createProgressListener(UploadResult uploadResultProgress, Runnable runnable, IUploadResultCallback callback) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{uploadResultProgress, runnable, callback}, this, false, 17002, 15);
        if (patchResult.isSupported) {
            return (CosXmlProgressListener) patchResult.result;
        }
        AppMethodBeat.i(31828);
        CosXmlProgressListener listener = (currentSize, totalSize) -> updateProgress(uploadResultProgress, runnable, callback, currentSize, totalSize);
        AppMethodBeat.o(31828);
        return listener;
    }

    /**
     * Builds the result listener used by the queued and byte-array uploads. On success it records
     * the ETag when fileKey is non-empty and then marks success. On failure it builds a message
     * from the client and service exceptions and reports failureCode. After either outcome
     * onCompleteAction runs, which the queues use to start the next item; with a null action
     * nothing follows.
     */
    public final CosXmlResultListener createResultListener(UploadResult uploadSuccessResult, UploadResult uploadFailureResult, int failureCode, int fileType, String fileKey, String bizCode, IUploadResultCallback callback, FileInfo fileInfo, Runnable onCompleteAction) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{uploadSuccessResult, uploadFailureResult, new Integer(failureCode), new Integer(fileType), fileKey, bizCode, callback, fileInfo, onCompleteAction}, this, false, 17002, 14);
        if (patchResult.isSupported) {
            return (CosXmlResultListener) patchResult.result;
        }
        AppMethodBeat.i(31826);
        CosXmlResultListener listener = new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                if (PatchDispatcher.dispatch(new Object[]{request, result}, this, false, 17001, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(31804);
                COSXMLUploadTask.COSXMLUploadTaskResult taskResult = (COSXMLUploadTask.COSXMLUploadTaskResult) result;
                // fileKey holds the local path in the path queue. URI and byte uploads pass an
                // empty string, so no ETag is recorded for them.
                if (!TextUtils.isEmpty(fileKey)) {
                    recordEtag(taskResult.eTag, fileKey, bizCode);
                }
                markSuccess(uploadSuccessResult, fileType, fileKey, callback, fileInfo);
                // The continuation runs after the callback has seen this file's result, so the
                // callback receives results in queue order.
                if (onCompleteAction != null) {
                    onCompleteAction.run();
                }
                AppMethodBeat.o(31804);
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                if (PatchDispatcher.dispatch(new Object[]{request, clientException, serviceException}, this, false, 17001, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(31806);
                StringBuilder builder = new StringBuilder();
                if (clientException != null) {
                    builder.append("CosXmlClientException: ")
                            .append(" code: ").append(clientException.errorCode)
                            .append(" message: ").append(clientException.getMessage());
                }
                if (serviceException != null) {
                    builder.append("CosXmlServiceException: ")
                            .append("message: ").append(serviceException.getMessage());
                }
                // Failure uses the code given when the listener was built, which is 102 at every
                // call site in this class. The continuation then still advances the queue.
                markFailure(uploadFailureResult, failureCode, builder.toString(), false, callback);
                if (onCompleteAction != null) {
                    onCompleteAction.run();
                }
                AppMethodBeat.o(31806);
            }
        };
        AppMethodBeat.o(31826);
        return listener;
    }
}
