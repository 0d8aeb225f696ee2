/*
 * Public-field serializable bean with no logic; every field, including uploadId and the
 * fileExtInfo list, is null until set. The nested UploadRequestFileExtInfo is static, so it can be
 * built without an outer instance.
 */
package com.velvatra.fileupload.repository.model.request;

import java.io.Serializable;
import java.util.List;

/**
 * 上传请求参数：业务 id、场景、页面、音视频起点与时长、每个文件的扩展信息，以及续传用的 uploadId
 */
public class UploadRequestBean implements Serializable {
    public String businessType;
    public String scene;
    public String pageId;
    public String seekStart;
    public String duration;
    public String uploadId;
    public List<UploadRequestFileExtInfo> fileExtInfo;

    /**
     * 单个文件的后缀与 mimeType
     */
    public static class UploadRequestFileExtInfo implements Serializable {
        public String suffix;
        public String mimeType;
    }
}
