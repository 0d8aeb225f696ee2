package com.velvatra.fileupload.helper;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvatra.fileupload.repository.model.UploadPreModel;
import com.velvatra.fileupload.repository.model.UploadResult;
import com.velvatra.fileupload.repository.model.request.UploadRequestBean;

import io.reactivex.FlowableEmitter;

import java.util.List;

/**
 * Uploads files, URIs or byte arrays. Each upload reports through an IUploadResultCallback, and
 * the FlowableEmitter is passed alongside it. The model argument must not be null. It supplies the
 * token, the host and a per-file FileInfo list.
 */
public interface IUploadHandler {
    /**
     * 上传文件列表
     *
     * @param businessType 业务类型
     * @param model        必填
     * @param fileType     文件类型
     * @param files        文件路径列表
     * @param callback     回调
     */
    void uploadPathList(@NonNull String businessType, @NonNull UploadPreModel model, int fileType, @NonNull List<String> files, IUploadResultCallback callback, FlowableEmitter<UploadResult> emitter);

    /**
     * 上传文件列表
     *
     * @param businessType 业务类型
     * @param model        必填
     * @param files        文件Uri列表
     * @param callback     回调
     */
    void uploadUriList(@NonNull String businessType, @NonNull UploadPreModel model, int fileType, List<Uri> files, IUploadResultCallback callback, FlowableEmitter<UploadResult> emitter);

    /**
     * 上传字节数组流
     *
     * @param businessType 业务类型
     * @param model        必填
     * @param bytes        字节数组流
     * @param callback     回调
     */
    void uploadBytes(@NonNull String businessType, @NonNull UploadPreModel model, int fileType, byte[] bytes, IUploadResultCallback callback, FlowableEmitter<UploadResult> emitter);


    /**
     * Builds the storage key for one file from the model, the file type and the optional local
     * path.
     */
    String generateFileKey(@NonNull UploadPreModel model, int fileType, @Nullable String filePath);

    /**
     * 单文件上传
     */
    void uploadSingleUri(@NonNull String businessType, @NonNull UploadPreModel model, int fileType, @NonNull Uri fileUri, @Nullable String filePath, IUploadResultCallback callback, FlowableEmitter<UploadResult> emitter);

    /**
     * Uploads one local file path. The filePath argument is optional and may be null.
     */
    void uploadSingleFile(@NonNull String businessType, @NonNull UploadPreModel model, int fileType, @NonNull String file, @Nullable String filePath, IUploadResultCallback callback, FlowableEmitter<UploadResult> emitter);

    /**
     * 设置文件扩展信息
     * @param fileExtInfos 扩展信息
     */
    void setFileExtInfos(@Nullable List<UploadRequestBean.UploadRequestFileExtInfo> fileExtInfos);
}
