// Stand-in for the Qiniu SDK's upload outcome.
package com.qiniu.android.http;

/**
 * Keeps only status, error, path, size and duration; Qiniu's class also carries request id and
 * host.
 */
public final class ResponseInfo {
    public static final int InvalidArgument = -3;
    public static final int InvalidToken = -5;
    public static final int InvalidFile = -6;
    public static final int Cancelled = -2;
    public static final int ZeroSizeFile = -7;

    public final int statusCode;
    public final String error;
    public final String path;
    public final long totalSize;
    public final long duration;

    public ResponseInfo(int statusCode, String error, String path, long totalSize, long duration) {
        this.statusCode = statusCode;
        this.error = error;
        this.path = path;
        this.totalSize = totalSize;
        this.duration = duration;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    public boolean isCancelled() {
        return statusCode == Cancelled;
    }

    @Override
    public String toString() {
        return "{ResponseInfo: status:" + statusCode + ", error:" + error + ", path:" + path
                + ", size:" + totalSize + ", duration:" + duration + "ms}";
    }
}
