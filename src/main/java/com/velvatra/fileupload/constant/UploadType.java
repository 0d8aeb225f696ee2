/*
 * TYPE_RESUMABLE and TYPE_RESUMABLE_URI are the chunked counterparts of TYPE_FILEPATH and
 * TYPE_URIS.
 */
package com.velvatra.fileupload.constant;

/**
 * 上传数据的来源：文件路径、uri、字节数组，以及分片续传的文件路径与 uri
 */
public enum UploadType {
    TYPE_FILEPATH,
    TYPE_URIS,
    TYPE_BYTEDATA,
    TYPE_RESUMABLE,
    TYPE_RESUMABLE_URI
}
