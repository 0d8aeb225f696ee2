package factory;

import androidx.annotation.NonNull;

import com.velvatra.fileupload.helper.IUploadHandler;
import com.velvatra.fileupload.helper.QiniuUploadHandler;
import com.velvatra.fileupload.helper.TencentUploadHandler;
import com.velvatra.fileupload.repository.model.UploadPreModel;

/**
 * Picks the upload handler for the model's supplier.
 */
public final class UploadHandlerFactory {

    private UploadHandlerFactory() {
    }

    /**
     * A new handler per call: Qiniu when the supplier is "qiniu", COS otherwise. The uploads that
     * reach here have already been checked to carry one of the two suppliers.
     */
    public static IUploadHandler create(@NonNull UploadPreModel model) {
        if (model.isQiniu()) {
            return new QiniuUploadHandler();
        }
        return new TencentUploadHandler();
    }
}
