/*
 * Describes one file upload's outcome and progress: remote url and key, local path, media size and
 * dimensions, supplier and business tags, failure code and message, and flags for the uploading
 * and failed states. Identity rests on fileKey alone, so collections treat two results with the
 * same key as one entry even when every other field differs. An attached UploadRecordModel is kept
 * privately and read back when monitor entries are built.
 */
package com.velvatra.fileupload.repository.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.Serializable;

public class UploadResult implements Serializable {

    /**
     * Fixed values that failureCode can hold, one for each named local-file condition.
     */
    public static final int FAILURE_FILEPATHEMPTY = 101;
    public static final int FAILURE_FILENOTEXIST = 102;
    public static final int FAILURE_FILENOTCANREAD = 103;
    public static final int FAILURE_FILESIZEZERO = 104;

    public boolean isSuccess;
    @Nullable
    public String url = "";
    @Nullable
    public String localPath = "";
    public String uri2String;
    public long size;
    public long duration;
    public String audioVideoDuration;
    public String videoDuration;
    @Nullable
    public String failureMessage = "";
    public double percent = 0;
    @Nullable
    public String fileKey = "";
    public boolean uploadBeforeError = false;
    public int width;
    public int height;
    public int rotation;
    @Nullable
    public String persistentId;
    @Nullable
    public String supplier;
    /**
     * UploadApi.reportUploadMonitor subtracts this from SystemClock.elapsedRealtime(), so it must
     * be stamped on that same clock for the reported period to mean anything.
     */
    public long uploadDate;
    public int failureCode;
    public String businessType;
    public int fileType;
    public String host;
    @Nullable
    public String uploadId;
    public String remoteFileSize;
    @Nullable
    public String extJson;
    @Nullable
    public String tokenJson;
    public boolean isUploadFailed;
    public boolean isUploading;

    /**
     * Unlike the other fields this one is private, reached through the accessors below and
     * consulted for its uploadResultInfo when monitor entries are built.
     */
    private UploadRecordModel uploadRecordModel;

    @Override
    public boolean equals(Object obj) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{obj}, this, false, 17010, 1);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        AppMethodBeat.i(31870);
        if (!(obj instanceof UploadResult)) {
            AppMethodBeat.o(31870);
            return false;
        }
        final UploadResult other = (UploadResult) obj;
        boolean equals = TextUtils.equals(fileKey, other.fileKey);
        AppMethodBeat.o(31870);
        return equals;
    }

    /**
     * Agrees with equals: a null fileKey yields 1, otherwise 31 plus the key's hash, so a key hash
     * of 100 gives 131.
     */
    @Override
    public int hashCode() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 17010, 2);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        AppMethodBeat.i(31872);
        int result = 1;
        if (fileKey != null) {
            result = 31 * result + fileKey.hashCode();
        }
        AppMethodBeat.o(31872);
        return result;
    }

    /**
     * Lists most public fields for logging but leaves out uri2String, the two string durations,
     * host, uploadId, remoteFileSize, extJson, tokenJson, failureCode and the two state flags.
     */
    @Override
    public String toString() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 17010, 0);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(31869);
        String s = "UploadResult{" +
                "isSuccess=" + isSuccess +
                ", url='" + url + '\'' +
                ", localPath='" + localPath + '\'' +
                ", size=" + size +
                ", duration=" + duration +
                ", failureMessage='" + failureMessage + '\'' +
                ", percent=" + percent +
                ", fileKey='" + fileKey + '\'' +
                ", uploadBeforeError=" + uploadBeforeError +
                ", width=" + width +
                ", height=" + height +
                ", rotation='" + rotation + '\'' +
                ", persistentId='" + persistentId + '\'' +
                ", supplier='" + supplier + '\'' +
                ", uploadDate=" + uploadDate +
                ", businessType='" + businessType + '\'' +
                ", fileType=" + fileType +
                '}';
        AppMethodBeat.o(31869);
        return s;
    }

    public UploadRecordModel getUploadRecordModel() {
        return uploadRecordModel;
    }

    public void setUploadRecordModel(UploadRecordModel uploadRecordModel) {
        this.uploadRecordModel = uploadRecordModel;
    }
}
