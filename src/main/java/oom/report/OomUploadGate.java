package oom.report;

import com.kwai.koom.javaoom.report.FileUploader;

/**
 * OOM 上报网关, 永远放行.
 */
public final class OomUploadGate {

    /**
     * OOM 上报前判断 (永远放行).
     */
    public static boolean allowUpload(FileUploader uploader) {
        // Returns true for any uploader, null included.
        return true;
    }
}
