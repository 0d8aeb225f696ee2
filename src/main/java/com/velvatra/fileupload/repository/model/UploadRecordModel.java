/*
 * Serializable holder with one public string field, null until assigned.
 */
package com.velvatra.fileupload.repository.model;

import java.io.Serializable;

/**
 * 上传过程记录，uploadResultInfo 为失败原因
 */
public class UploadRecordModel implements Serializable {
    public String uploadResultInfo;
}
