/*
 * Collects monitoring reports as JSON strings and uploads them in batches on a shared background
 * pool. report serializes each map with Gson and appends it to pendingReports under that list's
 * lock. When the list reaches maxBatchSize, report snapshots and clears it and hands the batch to
 * an UploadThread. flush does the same for whatever is pending, running on the main looper.
 * UploadThread wraps the batch as {"data": [...]} and postReport POSTs it, encoded, to the
 * configured collect URL.
 */
package com.ixrovio.live.liveroom.common.monitor;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.Gson;
import com.velvatra.monitor.BLog;
import com.velvatra.monitor.UtilTools;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.text.Charsets;

public abstract class MonitorService implements IMonitorService {

    /**
     * Static, so every instance shares it; with an unbounded queue, extra tasks wait in the queue
     * and no more than the 2 core threads ever run.
     */
    private static Executor executor = new ThreadPoolExecutor(2, 3, 30L,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Guarded by its own monitor, because report runs on the caller's thread while flushRunnable
     * runs on the main thread.
     */
    final LinkedList<String> pendingReports = new LinkedList<String>();

    private final Runnable flushRunnable = new Runnable() {

        @Override
        public void run() {
            AppMethodBeat.i(1781);
            // Copy-then-clear happens under the lock, so reports added during an upload go into
            // the next batch; an empty snapshot still gets scheduled, and UploadThread returns
            // early for it.
            synchronized (pendingReports) {
                LinkedList<String> batchRecords = new LinkedList<String>();
                batchRecords.addAll(pendingReports);
                pendingReports.clear();
                executor.execute(MonitorService.this.new UploadThread(batchRecords));
            }
            AppMethodBeat.o(1781);
        }
    };

    private Gson gson = new Gson();
    private int maxBatchSize;

    public MonitorService(int maxBatchSize) {
        super();
        this.maxBatchSize = maxBatchSize;
    }

    @Override
    public void report(Map<String, String> map) {
        final String report = gson.toJson(map);
        synchronized (pendingReports) {
            int size = pendingReports.size();
            pendingReports.addLast(report);
            // size is the count before the add, so with maxBatchSize 10 the tenth report sees 9
            // and sends a batch of exactly 10; a maxBatchSize of 1 or less uploads every report at
            // once.
            if (size >= maxBatchSize - 1) {
                LinkedList<String> batchRecords = new LinkedList<String>();
                batchRecords.addAll(pendingReports);
                pendingReports.clear();
                executor.execute(MonitorService.this.new UploadThread(batchRecords));
            }
        }
    }

    @Override
    public void flush() {
        // Removing first means repeated flush calls made before the main thread runs collapse into
        // a single pending run.
        handler.removeCallbacks(flushRunnable);
        handler.post(flushRunnable);
    }

    @Override
    public String resolveValue(String url) {
        if (url == null || url.length() == 0) {
            return "";
        }

        // 取最后一个'/'与'?'之间的部分
        int end = url.indexOf('?');
        if (end < 0) {
            end = url.length();
        }
        int start = url.lastIndexOf('/', end) + 1;
        return url.substring(start, end);
    }

    private void postReport(String report) {
        if (TextUtils.isEmpty(report)) {
            return;
        }

        HttpURLConnection conn = null;
        OutputStream os = null;
        InputStream is = null;

        try {
            String appKey = LiveMonitorConfig.INSTANCE.getCollectUrl();
            StringBuilder url = new StringBuilder(appKey);

            BLog.info("basemonitor url :" + url);
            conn = (HttpURLConnection) new URL(url.toString()).openConnection();
            conn.addRequestProperty("Content-Type", "application/json");
            conn.setReadTimeout(15000);// 读取超时 单位毫秒
            conn.setConnectTimeout(15000);// 链接超时 单位毫秒
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");

            os = conn.getOutputStream();
            // The body is the UTF-8 JSON passed through UtilTools.encode; if that returns null,
            // nothing is written but the request is still sent.
            byte[] output = UtilTools.encode(report.getBytes(Charsets.UTF_8));
            if (output != null) {
                os.write(output);
            }
            is = conn.getInputStream();
            // 不处理成功，还是失败，都直接消耗掉。
            int status = conn.getResponseCode();
            // Integer division matches the whole 200–299 range.
            if (status / 100 == 2) {
                BLog.info("BaseMonitor report send success");
            } else {
                BLog.error("Failed to send BaseMonitor report");
            }
        } catch (Throwable t) {
            BLog.error("Failed to send BaseMonitor report");
        } finally {
            // Streams are closed and the connection disconnected on every path, success or
            // failure.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * A plain Runnable run on the executor; it owns the batch list it was given, which no other
     * code touches after the hand-off.
     */
    private class UploadThread implements Runnable {

        private LinkedList<String> records;

        public UploadThread(LinkedList<String> records) {
            this.records = records;
        }

        @Override
        public void run() {
            AppMethodBeat.i(1782);
            if (records == null || records.isEmpty()) {
                AppMethodBeat.o(1782);
                return;
            }
            StringBuilder builder = new StringBuilder();
            // Every record gets a trailing comma; the early return above guarantees at least one,
            // so cutting the last character is safe.
            if (records.size() > 0) {
                for (String record : records) {
                    builder.append(record);
                    builder.append(',');
                }
            }

            // For records {"a":"1"} and {"b":"2"} this yields {"data": [{"a":"1"},{"b":"2"}]}.
            String report = "{\"data\": [" + builder.substring(0, builder.length() - 1) + "]}";
            postReport(report);
            AppMethodBeat.o(1782);
        }
    }
}
