package com.app.imagemonitor;

/**
 * What one monitored download gave: the url, the decoded size and the byte length.
 */
class MonitorResultModel {
    public String url;
    /**
     * 1 for an image, the only type recorded so far.
     */
    public int fileType;
    /**
     * Milliseconds from request to the last byte read.
     */
    public long downloadDuration;
    public int width;
    public int height;
    public long length;
    /**
     * True for any animated format (GIF, animated WebP or APNG).
     */
    public boolean isGif;
}
