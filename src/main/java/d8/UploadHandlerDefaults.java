package d8;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvatra.fileupload.helper.IUploadHandler;
import com.velvatra.fileupload.repository.model.FileInfo;
import com.velvatra.fileupload.repository.model.UploadPreModel;
import com.velvatra.storage.cache.SPCacheService;
import com.velvatra.util.base.MD5Util;

/**
 * Shared behaviour of {@link IUploadHandler} as the COS handler uses it. Keys and file info come
 * from {@link uploadhandler.UploadHandlerDefaults}.
 */
public final class UploadHandlerDefaults {

    private UploadHandlerDefaults() {
    }

    /**
     * Keeps the etag of an uploaded file under "cos_etag_" + md5(path + "_" + businessType), the
     * same hashing the resume cache keys use. Nothing is kept for an empty etag or path.
     */
    public static void recordEtag(IUploadHandler handler, String eTag, String localFilePath, String businessType) {
        if (TextUtils.isEmpty(eTag) || TextUtils.isEmpty(localFilePath)) {
            return;
        }
        SPCacheService.getInstance().put("cos_etag_" + MD5Util.md5(localFilePath + "_" + businessType), eTag);
    }

    public static String generateFileKey(IUploadHandler handler, @NonNull UploadPreModel model, int fileType,
            @Nullable String localFilePath) {
        return uploadhandler.UploadHandlerDefaults.generateFileKey(handler, model, fileType, localFilePath);
    }

    public static FileInfo prepareFileInfo(IUploadHandler handler, @Nullable FileInfo fileInfo, @NonNull UploadPreModel model,
            int fileType, @Nullable String fileExt) {
        return uploadhandler.UploadHandlerDefaults.resolveFileInfo(handler, fileInfo, model, fileType, fileExt);
    }
}
