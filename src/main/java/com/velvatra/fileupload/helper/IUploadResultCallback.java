/*
 * Callback contract for upload events: per-file success, progress and failure results, plus queue
 * completion and thrown errors.
 */
package com.velvatra.fileupload.helper;

import com.velvatra.fileupload.repository.model.UploadResult;

public interface IUploadResultCallback {

    void onSuccess(UploadResult result);

    void onProgress(UploadResult result);

    void onFailure (UploadResult result);

    void onComplete();

    void onError(Throwable e);
}
