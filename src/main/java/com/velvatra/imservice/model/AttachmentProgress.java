/*
 * Fixed snapshot of one attachment's transfer: its uuid, amount done and total.
 */
package com.velvatra.imservice.model;

/**
 * 附件上传或下载的进度
 */
public class AttachmentProgress {

    private final String uuid;
    /**
     * Not checked against total; a reader computing 512/1024 = 0.5 must handle total 0.
     */
    private final long transferred;
    private final long total;

    public AttachmentProgress(String uuid, long transferred, long total) {
        this.uuid = uuid;
        this.transferred = transferred;
        this.total = total;
    }

    public String getUuid() {
        return uuid;
    }

    public long getTransferred() {
        return transferred;
    }

    public long getTotal() {
        return total;
    }
}
