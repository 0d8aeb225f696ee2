/*
 * Turns Java, native and ANR crash data into report text and hands it to CrashReporter. init must
 * run first, since the sending paths read the static application, crashReportData, strategy and
 * crashParams that it fills. The deprecated methods use integer type codes (1 Java, 2 native, 3
 * ANR) and static files: sendCrash builds a report, stores it with saveReportFiles, reads it back
 * with readCrashFile and removes it with deleteCrashFile once reported. uploadLog instead takes a
 * tombstone path. It either sends that file's text as is or lets buildReportJson rewrite the file
 * as JSON, and it deletes the tombstone once reported.
 */
package com.elralix.crashreport;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.dianping.logan.Logan;
import com.elralix.crashcatch.utils.CatcherUtils;
import com.elralix.crashcatch.utils.FileUtils;
import com.elralix.crashreport.init.BaseCrashReportData;
import com.elralix.crashreport.recent.RecentActivityLinkedSize;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import xcrash.TombstoneManager;
import xcrash.TombstoneParser;

/**
 * Crash管理
 * CrashCatch Java崩溃类型，TombstoneParser定义
 * 1、Crash type: java
 * 2、JNI Crash type: native
 * 3、ANR Crash type: anr
 */
public class CrashReportManager {

    public static final String TAG;

    public static Application application;
    public static String appId;
    public static Strategy strategy;
    /**
     * Supplies report fields and the isDebug flag; init sets it from crashParams.reportData, and
     * sendCrash, uploadLog and buildReportJson dereference it.
     */
    public static BaseCrashReportData crashReportData;
    /**
     * These are the files that the deprecated type-coded methods write, read and delete; each may
     * be null, which the readers and deleters treat as absent.
     */
    public static File javaCrashFile;
    public static File javaLogFile;
    public static File nativeCrashFile;
    public static File nativeLogFile;

    public static YppCrashReportManager.CrashParamsBuilder crashParams;

    static {
        AppMethodBeat.i(72181);
        TAG = CrashReportManager.class.getSimpleName();
        AppMethodBeat.o(72181);
    }

    /**
     * 初始化应用信息
     *
     * @param application 应用实例
     * @param crashParams 配置信息
     */
    public static void init(Application application, YppCrashReportManager.CrashParamsBuilder crashParams) {
        if (PatchDispatcher.dispatch(new Object[]{application, crashParams}, null,true,
                17258, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(72159);
        CrashReportManager.application = application;
        CrashReportManager.crashParams = crashParams;
        CrashReportManager.crashReportData = crashParams.reportData;
        // appId takes the builder's reportUrl value, and the strategy is always a new
        // DefaultStrategy, replacing any earlier one on a repeat call.
        CrashReportManager.appId = crashParams.reportUrl;
        CrashReportManager.strategy = new DefaultStrategy();
        AppMethodBeat.o(72159);
    }

    /**
     * 判断崩溃文件是否存在
     */
    @Deprecated
    public static boolean hasCrashFile(int type) {
        AppMethodBeat.i(72160);
        if (type == 1) { //java
            boolean result = javaCrashFile != null && javaCrashFile.exists();
            AppMethodBeat.o(72160);
            return result;
        } else if (type == 2) { //native
            boolean result = nativeCrashFile != null && nativeCrashFile.exists();
            AppMethodBeat.o(72160);
            return result;
        } else if (type == 3) { //anr
            AppMethodBeat.o(72160);
            // ANR (type 3) counts as present without any file check, so sendCrash goes on to send
            // an ANR report once the strategy allows it.
            return true;
        } else {
            AppMethodBeat.o(72160);
            return false;
        }
    }

    /**
     * 读取保存的崩溃文件内容
     */
    @Deprecated
    public static String readCrashFile(int type) {
        AppMethodBeat.i(72161);
        File file = null;
        // Type 3 here selects the Java log file, not ANR data as in hasCrashFile, and type 4
        // selects the native log file; other codes give null.
        if (type == 1) {
            file = javaCrashFile;
        } else if (type == 2) {
            file = nativeCrashFile;
        } else if (type == 3) {
            file = javaLogFile;
        } else if (type == 4) {
            file = nativeLogFile;
        }
        if (file != null && file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                int size = fis.available();
                // Files whose available() size exceeds 64000 bytes are not read and give null; the
                // bytes that are read are decoded with the platform default charset.
                if (size <= 64000) {
                    byte[] buffer = new byte[size];
                    fis.read(buffer);
                    String crash = new String(buffer);
                    // Returning from inside the try still runs the finally block, which closes the
                    // stream and records the exit.
                    return crash;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                AppMethodBeat.o(72161);
            }
            return null;
        }
        AppMethodBeat.o(72161);
        return null;
    }

    /**
     * 删除崩溃的文件
     */
    @Deprecated
    public static boolean deleteCrashFile(int type) {
        AppMethodBeat.i(72163);
        if (type == 1) { //java
            if (javaCrashFile != null) {
                boolean result = javaCrashFile.delete();
                AppMethodBeat.o(72163);
                return result;
            } else {
                AppMethodBeat.o(72163);
                return false;
            }

        } else if (type == 2) { //native
            if (nativeCrashFile != null) {
                boolean result = nativeCrashFile.delete();
                AppMethodBeat.o(72163);
                return result;
            } else {
                AppMethodBeat.o(72163);
                return false;
            }
        } else {
            AppMethodBeat.o(72163);
            return false;
        }
    }

    public static String getSummary(String crash) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{crash}, null,true,
                17258, 1);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(72165);
        // Keeps text up to the first newline, or the first 100 chars when there is none:
        // "NullPointerException\n\tat ..." gives "NullPointerException", and a 250-char single
        // line gives its first 100 chars. A first line longer than 100 chars is kept whole, and
        // crash must not be null.
        String summary = crash.substring(0, crash.indexOf('\n') != -1 ? crash.indexOf('\n') : (100 < crash.length()) ? 100 : crash.length());
        AppMethodBeat.o(72165);
        return summary;
    }

    /**
     * 保存崩溃文件
     */
    @Deprecated
    public static void saveReportFiles(int type, JSONObject reportJson, String crashContent) {
        AppMethodBeat.i(72170);
        // Only Java and native reports are stored: the JSON report goes to the crash file and the
        // full text to the log file, so an ANR leaves no file behind.
        if (type == 1 || type == 2) {
            File reportFile;
            File logFile;
            if (type == 1) {
                reportFile = javaCrashFile;
                logFile = javaLogFile;
            } else if (type == 2) {
                reportFile = nativeCrashFile;
                logFile = nativeLogFile;
            } else {
                reportFile = null;
                logFile = null;
            }
            FileUtils.writeString(reportFile, reportJson.toString());
            FileUtils.writeString(logFile, crashContent);
        }
        AppMethodBeat.o(72170);
    }

    /**
     * 发送Crash
     */
    @Deprecated
    public static void sendCrash(int type, String crash, String threadName, RecentActivityLinkedSize<String> linkedList) {
        AppMethodBeat.i(72167);
        Log.i(TAG, "sendCrash=" + crash);
        // Nothing is built unless the strategy enables this type and allows reporting for the
        // current debug flag and application.
        if (strategy.isEnabled(type) && strategy.shouldReport(type, crashReportData.isDebug(), application)) {
            final String uuid = UUID.randomUUID().toString();
            String summary = getSummary(crash);
            try {
                String processName = CatcherUtils.getProcessName(application);
                JSONObject reportJson = ReportDataFactory.buildReportJson(type, crashReportData, threadName, summary, processName);
                ReportDataFactory.putUuid(reportJson, uuid);
                String textContent = ReportDataFactory.buildCrashContent(crashReportData, reportJson, crash, linkedList);
                // The report is stored before sending; the send below reads its text back from
                // that file, and sendCachedCrashes can resend it later.
                saveReportFiles(type, reportJson, textContent);
                Log.i(TAG, "CrashUUID=" + uuid);

                if (hasCrashFile(type)) {
                    Log.i(TAG, "CrashMsg125" + uuid);
                    //发送Report，ANR直接发送JSON内容
                    final int finalType = type;
                    // An ANR sends the JSON directly with no callback, since nothing was stored
                    // for it; Java and native send the stored file and delete it in onReported.
                    CrashReporter.sendCrashReport(type, finalType == 3 ? reportJson.toString() : readCrashFile(type), finalType == 3 ? null : new CrashReporter.ReportInterface() {
                        @Override
                        public void onReported() {
                            if (PatchDispatcher.dispatch(new Object[]{}, this,false,
                                    17254, 0).isSupported) {
                                return;
                            }
                            AppMethodBeat.i(72139);
                            deleteCrashFile(finalType);
                            AppMethodBeat.o(72139);
                        }
                    });
                }
            } catch (Exception e) {
                // Any exception while building or sending is printed and dropped, so a failed
                // report never propagates out of sendCrash.
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(72167);
    }


    /**
     * 发送缓存的所有Crash错误报告
     */
    @Deprecated
    public static void sendCachedCrashes() {
        AppMethodBeat.i(72173);
        // Resends whatever is left in the Java and native crash files, each only if its type is
        // enabled, and deletes each file once reported; readCrashFile gives null for a missing or
        // oversized file.
        if (strategy.isEnabled(1)) {
            CrashReporter.sendCrashReport(1, readCrashFile(1), new CrashReporter.ReportInterface() {
                @Override
                public void onReported() {
                    if (PatchDispatcher.dispatch(new Object[]{}, this,false,
                            17255, 0).isSupported) {
                        return;
                    }
                    AppMethodBeat.i(72142);
                    deleteCrashFile(1);
                    AppMethodBeat.o(72142);
                }
            });
        }

        if (strategy.isEnabled(2)) {
            CrashReporter.sendCrashReport(2, readCrashFile(2), new CrashReporter.ReportInterface() {
                @Override
                public void onReported() {
                    if (PatchDispatcher.dispatch(new Object[]{}, this,false,
                            17256, 0).isSupported) {
                        return;
                    }
                    AppMethodBeat.i(72145);
                    deleteCrashFile(2);
                    AppMethodBeat.o(72145);
                }
            });
        }
        AppMethodBeat.o(72173);
    }

    /**
     * @param crashLogPath 文件路径
     * @param crashLogFileName 文件名称
     * @param isAuto 是否直接读取文件内容
     */
    public static void uploadLog(final String crashLogPath, final String crashLogFileName, boolean isAuto) {
        if (PatchDispatcher.dispatch(new Object[]{crashLogPath, crashLogFileName, isAuto}, null, true,17258, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(72175);
        String crashContent;
        // With isAuto the file text is sent unchanged. Otherwise buildReportJson parses the
        // tombstone, applies the strategy and overwrites the file with JSON, returning null when
        // it skips the report.
        if (isAuto) {
            crashContent = FileUtils.readFileText(crashLogPath);
        } else {
            crashContent = buildReportJson(crashLogPath, crashLogFileName);
        }

        // Empty content stops here with a warning and no send; this includes a null from
        // buildReportJson when a crash is filtered out or assembly fails.
        if (TextUtils.isEmpty(crashContent)) {
            Logan.w("日志内容为空!", 5);
            AppMethodBeat.o(72175);
            return;
        }
        if (crashReportData.isDebug()) {
            // Debug output is split into 4000-char chunks: 9500 chars print as 0–4000, 4000–8000
            // and 8000–9500.
            if (crashContent.length() > 4000) {
                for (int j = 0; j < crashContent.length(); j += 4000) {
                    if (j + 4000 < crashContent.length()) {
                        Log.i(TAG, crashContent.substring(j, j + 4000));
                    } else {
                        Log.i(TAG, crashContent.substring(j, crashContent.length()));
                    }
                }
            } else {
                Log.i(TAG, "crashContent = " + crashContent);
            }
        }
        CrashReporter.sendCrashReportAsync(crashContent, new CrashReporter.ReportInterface() {
            @Override
            public void onReported() {
                if (PatchDispatcher.dispatch(new Object[]{}, this,false,
                        17257, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(72151);
                Log.i(TAG, "删除本地日志文件");
                // The tombstone file is removed only when CrashReporter calls onReported.
                TombstoneManager.deleteTombstone(crashLogPath);
                AppMethodBeat.o(72151);
            }
        });
        AppMethodBeat.o(72175);
    }

    /**
     *
     * @param crashLogPath 日志文件的路径
     * @param crashLogFileName 日志文件的名字
     * @return 组装后的JSON内容
     */
    public static String buildReportJson(String crashLogPath, String crashLogFileName) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{crashLogPath, crashLogFileName}, null,true,
                17258, 3);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(72177);
        String log;
        int type = 1;
        String crashContent;
        try {
            //获取Tombstone信息
            Map<String, String> map = TombstoneParser.parse(crashLogPath, crashLogFileName);
            crashContent = null;
            // The parser returns fields keyed by labels such as "Crash type", "tname", "java
            // stacktrace" and "logcat".
            String crashType = map.get("Crash type");
            String processName = CatcherUtils.getProcessName(application);
            String threadName = null;
            String summary = "";

            if ("java".equals(crashType)) {
                type = 1;
                // A missing "tname" field throws here and is caught below, so the method returns
                // null.
                threadName = map.get("tname").trim();
                crashContent = map.get("java stacktrace");
                // When javaLogEnabled is set, the logcat section is appended after the Java stack
                // trace, between separator lines.
                if (null != crashParams && crashParams.javaLogEnabled) {
                    crashContent += new StringBuilder().append("\n\n").append("+++ +++ +++ +++ +++ +++ +++ +++ +++ +++ +++ +++ +++ +++ +++ +++").append("\n\n").append("logcat:").append("\n").append(map.get("logcat")).append("\n").append("+++ +++ +++ +++ +++ +++ +++ +++ +++ +++ +++ +++ +++ +++ +++ +++").append("\n").toString();
                }
                // A FinalizerWatchdogDaemon TimeoutException is discarded: its tombstone is
                // deleted and null is returned, so uploadLog sends nothing.
                if (threadName.equals("FinalizerWatchdogDaemon") && crashContent.contains("TimeoutException")) {
                    TombstoneManager.deleteTombstone(crashLogPath);
                    AppMethodBeat.o(72177);
                    return null;
                }
                if (!TextUtils.isEmpty(crashContent)) {
                    summary = getSummary(crashContent);
                }
            } else if ("anr".equals(crashType)) {
                // ANR and native crashes send the whole tombstone text with a fixed summary; an
                // unknown crash type keeps type 1, null content and an empty summary.
                type = 3;
                crashContent = FileUtils.readFileText(crashLogPath);
                summary = "ANR";
            } else if ("native".equals(crashType)) {
                type = 2;
                crashContent = FileUtils.readFileText(crashLogPath);
                summary = "JNI Crash";
            }
            // When the strategy allows the report, the JSON replaces the tombstone contents at
            // crashLogPath, so a later isAuto upload sends that JSON as is. Otherwise the method
            // returns null and leaves the file untouched.
            if (strategy.shouldReport(type, crashReportData.isDebug(), application)) {
                Map<String, String> stringMap = ReportDataFactory.buildReportMap(crashReportData, ReportDataFactory.getCategory(type), threadName, summary, processName);
                ReportDataFactory.appendCrashContent(stringMap, crashContent, crashReportData, YppCrashReportManager.getInstance().getRecentActivities());
                log = new JSONObject(stringMap).toString();
                FileUtils.writeFile(crashLogPath, log);
            } else {
                AppMethodBeat.o(72177);
                return null;
            }
        } catch (Exception e) {
            // Any parse, read or write failure logs a warning and returns null.
            Logan.w("数据组装过程异常!", 5);
            AppMethodBeat.o(72177);
            return null;
        }
        AppMethodBeat.o(72177);
        return log;
    }
}
