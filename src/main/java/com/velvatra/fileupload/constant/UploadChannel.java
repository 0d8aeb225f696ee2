package com.velvatra.fileupload.constant;

/**
 * 上传渠道：DEFAULT 由服务端下发的 supplier 决定，QINIU、TENCENT 指定渠道
 */
public enum UploadChannel {
    DEFAULT,
    QINIU,
    TENCENT
}
