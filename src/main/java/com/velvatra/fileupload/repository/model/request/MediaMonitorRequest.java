/*
 * The constructor stores the given list itself without copying it, so later changes to that list
 * appear in the request, and a null list stays null.
 */
package com.velvatra.fileupload.repository.model.request;

import com.velvatra.fileupload.repository.model.MediaUploadMonitor;

import java.io.Serializable;
import java.util.List;

/**
 * 上传监控上报的请求体
 */
public class MediaMonitorRequest implements Serializable {
    public List<MediaUploadMonitor> monitorList;

    public MediaMonitorRequest(List<MediaUploadMonitor> monitorList) {
        this.monitorList = monitorList;
    }
}
