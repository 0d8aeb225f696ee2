package com.app.imagemonitor;

import java.util.ArrayList;

/**
 * One abnormal download: its url and the reasons it was flagged (1 size over limit, 2 length over
 * limit, 3 download failed).
 */
class MonitorReportModel {
    public final String url;
    public final int fileType;
    public final ArrayList<Integer> reasons;
    public final long duration;
    public final String msg;

    MonitorReportModel(String url, int fileType, ArrayList<Integer> reasons, long duration, String msg) {
        this.url = url;
        this.fileType = fileType;
        this.reasons = reasons;
        this.duration = duration;
        this.msg = msg;
    }
}
