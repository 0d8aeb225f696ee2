package com.app.imagemonitor;

import android.net.Uri;
import android.text.TextUtils;

import com.bx.soraka.Soraka;
import com.velvatra.monitor.MyMonitorService;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the monitored results by url and sends the reports. Each kind of report is sent at most
 * its sample limit times per process: ImageMonitor.getAbnormalSampleLimit() abnormal reports and
 * ImageMonitor.getPeriodSampleLimit() period reports.
 */
class MonitorResult {
    private static final MonitorResult instance = new MonitorResult();

    private final Map<String, MonitorResultModel> results = new ConcurrentHashMap<>();
    private int abnormalReportCount;
    private int periodReportCount;

    static MonitorResult getInstance() {
        return instance;
    }

    void putResult(String url, MonitorResultModel result) {
        if (url != null && result != null) {
            results.put(url, result);
        }
    }

    /**
     * model is the load model Glide was given; its string form is the url the download used.
     */
    MonitorResultModel getResult(Object model) {
        return model == null ? null : results.get(model.toString());
    }

    /**
     * Sent as a Soraka warning, with the reasons joined by "," as the reason text.
     */
    synchronized void addReport(MonitorReportModel report) {
        if (abnormalReportCount >= ImageMonitor.getAbnormalSampleLimit()) {
            return;
        }
        abnormalReportCount++;
        HashMap<String, String> ext = new HashMap<>();
        ext.put("duration", String.valueOf(report.duration));
        ext.put("fileType", String.valueOf(report.fileType));
        if (!TextUtils.isEmpty(report.msg)) {
            ext.put("msg", report.msg);
        }
        Soraka.INSTANCE.reportWarningWithExt("YppWebImageQuality", "YppWebImageAbnormal",
                TextUtils.join(",", report.reasons), report.url, ext);
    }

    /**
     * Recorded as a request of the monitor service under "res/img_" plus the url's host.
     */
    synchronized void addPeriodReport(MonitorPeriodReportModel report) {
        if (periodReportCount >= ImageMonitor.getPeriodSampleLimit()) {
            return;
        }
        periodReportCount++;
        String host = report.url == null ? null : Uri.parse(report.url).getHost();
        MyMonitorService.getInstance().recordRequest(
                report.reportTime - report.duration,
                "res/img_" + (host == null ? "" : host),
                0,
                report.schemeType,
                report.code,
                0,
                report.length,
                (int) report.duration);
    }
}
