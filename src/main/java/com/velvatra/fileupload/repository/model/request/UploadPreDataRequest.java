/*
 * The constructor sets only businessType and fileType; scene, pageId, seekStart, duration and
 * suffixList stay null until assigned directly. seekStart and duration are strings, not numbers.
 */
package com.velvatra.fileupload.repository.model.request;

import java.io.Serializable;
import java.util.List;

/**
 * 获取上传凭证的请求体
 */
public class UploadPreDataRequest implements Serializable {
    public String businessType;
    public int fileType;
    public String scene;
    public String pageId;
    public String seekStart;
    public String duration;
    public List<String> suffixList;

    public UploadPreDataRequest(String businessType, int fileType) {
        this.businessType = businessType;
        this.fileType = fileType;
    }
}
