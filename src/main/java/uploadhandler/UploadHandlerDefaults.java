package uploadhandler;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvatra.fileupload.helper.IUploadHandler;
import com.velvatra.fileupload.helper.IUploadResultCallback;
import com.velvatra.fileupload.repository.model.FileInfo;
import com.velvatra.fileupload.repository.model.UploadPreModel;
import com.velvatra.fileupload.repository.model.UploadResult;
import com.velvatra.fileupload.utils.UploadUtils;

import io.reactivex.FlowableEmitter;

import java.util.Collections;

/**
 * Shared behaviour of {@link IUploadHandler}: storage keys, per-file info and single uploads for
 * handlers that have no resumable upload of their own.
 */
public final class UploadHandlerDefaults {

    private UploadHandlerDefaults() {
    }

    /**
     * The key is the model's prefix, a random UUID and a suffix: the local file's extension when
     * a path with one is given, otherwise the default of the file type (1 .jpg, 2 .mp4, 3 .m4a).
     */
    public static String generateFileKey(IUploadHandler handler, @NonNull UploadPreModel model, int fileType,
            @Nullable String filePath) {
        String suffix = "";
        if (!TextUtils.isEmpty(filePath)) {
            String name = filePath.substring(filePath.lastIndexOf('/') + 1);
            int dot = name.lastIndexOf('.');
            if (dot > 0) {
                suffix = name.substring(dot);
            }
        }
        return buildFileKey(model, fileType, suffix);
    }

    /**
     * Uploads one Uri as a list of one. Only the head of the list is consumed, so the resume id is
     * not used.
     */
    public static void uploadSingleUri(IUploadHandler handler, @NonNull String businessType, @NonNull UploadPreModel model,
            int fileType, @NonNull Uri fileUri, @Nullable String uploadId, IUploadResultCallback callback,
            FlowableEmitter<UploadResult> emitter) {
        handler.uploadUriList(businessType, model, fileType, Collections.singletonList(fileUri), callback, emitter);
    }

    /**
     * Uploads one local file as a list of one; the resume id is not used.
     */
    public static void uploadSingleFile(IUploadHandler handler, @NonNull String businessType, @NonNull UploadPreModel model,
            int fileType, @NonNull String file, @Nullable String uploadId, IUploadResultCallback callback,
            FlowableEmitter<UploadResult> emitter) {
        handler.uploadPathList(businessType, model, fileType, Collections.singletonList(file), callback, emitter);
    }

    /**
     * Keeps the server's FileInfo when it already has a key. Otherwise a key is generated from the
     * model, the file type and fileSuffix, and the url is the model's host followed by that key.
     */
    public static FileInfo resolveFileInfo(IUploadHandler handler, @Nullable FileInfo fileInfo, @NonNull UploadPreModel model,
            int fileType, @Nullable String fileSuffix) {
        if (fileInfo == null) {
            fileInfo = new FileInfo();
        }
        if (TextUtils.isEmpty(fileInfo.fileKey)) {
            fileInfo.fileKey = buildFileKey(model, fileType, fileSuffix);
        }
        if (TextUtils.isEmpty(fileInfo.url)) {
            fileInfo.url = (model.host == null ? "" : model.host) + fileInfo.fileKey;
        }
        return fileInfo;
    }

    private static String buildFileKey(UploadPreModel model, int fileType, @Nullable String suffix) {
        switch (fileType) {
            case 1:
                return UploadUtils.buildImagePath(model.prefix, suffix);
            case 2:
                return UploadUtils.buildVideoPath(model.prefix, suffix);
            case 3:
                return UploadUtils.buildAudioPath(model.prefix, suffix);
            default:
                return UploadUtils.buildFilePath(model.prefix, UploadUtils.getFileSuffix(fileType, suffix));
        }
    }
}
