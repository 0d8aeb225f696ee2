/*
 * Turns each LoaderReportEntity into one Android log line under the Avenger tag.
 */
package com.velvatra.avenger.loader.report;

import android.util.Log;

/**
 * 补丁加载日志输出
 */
public class LoaderReport {

    private static final String TAG = "Avenger";

    private static final LoaderReport instance = new LoaderReport();

    public static LoaderReport getInstance() {
        return instance;
    }

    public void report(LoaderReportEntity entity) {
        // Format is [type][step] content request, with null parts left out. For example, type 1,
        // step load and content ok give "[1][load] ok".
        String msg = "[" + entity.reportType + "][" + entity.stepTag + "] "
                + (entity.content == null ? "" : entity.content)
                + (entity.requestInfo == null ? "" : " " + entity.requestInfo);
        // Error level only when a request result is attached and it failed.
        if (entity.requestInfo != null && !entity.requestInfo.success) {
            Log.e(TAG, msg);
        } else {
            Log.i(TAG, msg);
        }
    }
}
