package com.app.imagemonitor;

/**
 * One sampled download for the periodic network report.
 */
class MonitorPeriodReportModel {
    public final String url;
    public final int fileType;
    public final long duration;
    /**
     * 8 for https, 0 otherwise.
     */
    public final int schemeType;
    /**
     * 8000 for a successful download, -1 for a failed one.
     */
    public final int code;
    public final long reportTime;
    public final long length;

    MonitorPeriodReportModel(String url, int fileType, long duration, int schemeType, int code, long reportTime, long length) {
        this.url = url;
        this.fileType = fileType;
        this.duration = duration;
        this.schemeType = schemeType;
        this.code = code;
        this.reportTime = reportTime;
        this.length = length;
    }
}
