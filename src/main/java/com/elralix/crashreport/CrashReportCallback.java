package com.elralix.crashreport;

/**
 * Implementations receive the crash text and its category name.
 */
public interface CrashReportCallback {

    /**
     * 崩溃上报回调
     * @param crashInfo 崩溃信息内容
     * @param category 崩溃类型
     */
    void onReport(String crashInfo, String category);
}
