/*
 * Public-field serializable record with no logic; uploadResult starts false and the numeric fields
 * start at 0 until the fields are set.
 */
package com.velvatra.fileupload.repository.model;

import java.io.Serializable;

/**
 * 一次上传的监控数据：渠道、结果、开始时间与耗时、文件类型、业务与失败信息
 */
public class MediaUploadMonitor implements Serializable {
    public String supplier;
    public boolean uploadResult;
    public long uploadDate;
    public long period;
    public int fileType;
    public String businessType;
    public String uploadResultInfo;
}
