/*
 * Collects image download measurements reported by HttpUrlFetcher and sends them to three outlets:
 * an error report for each failed download, sampled period reports, and abnormal-size reports plus
 * per-URL results kept in MonitorResult. Both config models are parsed lazily from ConfigService
 * on the first report with a non-empty URL, and are kept in static fields shared by every caller.
 * Image size and animation type are decoded from the buffer only when abnormal reporting or the
 * test-environment monitor needs them.
 */
package com.app.imagemonitor;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.bx.soraka.Soraka;
import com.velvatra.animation.apng.decode.APNGParser;
import com.velvatra.animation.gif.decode.GifParser;
import com.velvatra.animation.io.ByteBufferReader;
import com.velvatra.animation.webp.decode.WebPParser;
import com.velvatra.configservice.ConfigService;
import com.velvatra.environment.EnvironmentService;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;

public class ImageMonitor {
    public static MonitorAbnormalConfigModel abnormalConfig;
    public static MonitorPeriodConfigModel periodConfig;
    public static boolean enabled = false;
    public static final String TAG = "ImageMonitor";

    public static int getAbnormalSampleLimit() {
        // Falls back to 10 until the abnormal config has been loaded.
        return abnormalConfig != null ? abnormalConfig.maxReportCount : 10;
    }

    public static int getPeriodSampleLimit() {
        return periodConfig != null ? periodConfig.baseRate : 10;
    }

    /**
     * Adds a report only when the config flag is "1" and collectReasons returns at least one
     * reason.
     */
    public static void reportAbnormal(int[] wh, boolean isGif, long time, long length,
            String url, boolean isSuccess, String msg) {
        if (abnormalConfig == null) {
            return;
        }

        if (abnormalConfig.isReportEnabled()) {
            ArrayList<Integer> reasons = abnormalConfig.collectReasons(wh, length,
                    isGif, isSuccess);
            if (reasons != null && reasons.size() > 0) {
                MonitorReportModel reportModel = new MonitorReportModel(url, 1,
                        reasons, time, msg);
                MonitorResult.getInstance().addReport(reportModel);
            }
        }
    }

    /**
     * Stores width, height, length and the animation flag keyed by URL, for MonitorRequestListener
     * to read when the image is shown. wh must hold two entries, as decodeImageSize always
     * returns.
     */
    public static void recordResult(int[] wh, boolean isGif, long time,
            long length, String url, boolean isSuccess, String msg) {
        if (isMonitorEnabled()) {
            MonitorResultModel rm = new MonitorResultModel();
            rm.url = url;
            rm.fileType = 1;
            rm.downloadDuration = time;
            rm.width = wh[0];
            rm.height = wh[1];
            rm.length = length;
            rm.isGif = isGif;
            MonitorResult.getInstance().putResult(url, rm);
        }
    }

    public static void reportPeriod(long time, long length, String url,
            boolean isSuccess, String msg) {
        if (periodConfig == null) {
            return;
        }
        // shouldSample draws a fresh random number on each call, so about the configured
        // percentage of downloads in each size band is reported.
        if (periodConfig.isEnabled() && periodConfig.shouldSample(length)) {
            // Success is sent as 8000 and failure as -1, along with the scheme code from
            // getUrlSchemeType.
            MonitorResult.getInstance().addPeriodReport(new MonitorPeriodReportModel(url, 1,
                    time, getUrlSchemeType(url), isSuccess ? 8000 : -1,
                    System.currentTimeMillis(), length));
        }
    }

    public static int getUrlSchemeType(String url) {
        Uri uri = Uri.parse(url);
        if (uri != null) {
            String scheme = uri.getScheme();
            // Any scheme containing "https" yields 8; any other scheme, or none, yields 0.
            if (scheme != null && scheme.contains("https")) {
                return 8;
            }
        }
        return 0;
    }

    public static int[] decodeImageSize(InputStream stream) {
        if (stream == null) {
            return new int[2];
        }
        int[] wh = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is parsed and no pixels are allocated; if decoding fails, BitmapFactory
        // sets the out fields to -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(stream, null, options);
        wh[0] = options.outWidth;
        wh[1] = options.outHeight;
        return wh;
    }

    public static boolean isAnimatedImage(ByteBuffer buffer) {
        if (buffer == null) {
            return false;
        }
        // Each parser gets its own ByteBufferReader; the checks run in the order WebP, APNG, GIF
        // and stop at the first match.
        return WebPParser.isWebP(new ByteBufferReader(buffer))
                || APNGParser.isApng(new ByteBufferReader(buffer))
                || GifParser.isGif(new ByteBufferReader(buffer));
    }

    public static boolean isMonitorEnabled() {
        // Needs both the runtime flag and a test environment.
        return enabled && EnvironmentService.getInstance().isTestEnvironment();
    }

    public static void setMonitorEnabled(boolean enabled) {
        ImageMonitor.enabled = enabled;
    }

    public static void reportImageDownload(ByteBuffer buffer, long startTime,
            long endTime, int length, String url, boolean isSuccess, String msg) {

        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Failures are reported as errors before any config check, so they are sent even when all
        // sampling is off; the message goes under errorMsg.
        if (!isSuccess) {
            HashMap<String, String> ext = new HashMap<>();
            ext.put("errorMsg", msg);
            Soraka.INSTANCE.reportErrorWithExt("YppWebImageDownLoad", "YppWebImageDownLoadFail", "图片下载失败", url, ext);
        }

        if (!loadConfigsAndCheckReport()) {
            return;
        }
        // Duration in ms; for example, start 1000 and end 1350 give 350.
        long time = endTime - startTime;
        reportPeriod(time, length, url, isSuccess, msg);
        boolean reportAbnormal = (abnormalConfig != null) && abnormalConfig.isReportEnabled();
        // Decoding is skipped unless abnormal reporting or the monitor is on, since both of the
        // calls below need width and height.
        if (reportAbnormal || isMonitorEnabled()) {
            // Decodes length bytes from the start of the backing array; a null buffer gives a null
            // stream and therefore a 0 x 0 size.
            ByteArrayInputStream stream = buffer != null ? new ByteArrayInputStream(buffer.array(), 0, length) : null;
            int[] wh = decodeImageSize(stream);
            boolean isGif = isAnimatedImage(buffer);
            reportAbnormal(wh, isGif, time, length, url, isSuccess, msg);
            recordResult(wh, isGif, time, length, url, isSuccess, msg);
        }
    }

    public static boolean loadConfigsAndCheckReport() {
        // Each config is parsed once and then reused; an empty config string leaves the defaults
        // set by the constructor.
        if (abnormalConfig == null) {
            MonitorAbnormalConfigModel parsed = new MonitorAbnormalConfigModel();
            String config = ConfigService.getInstance().getString("imageQualityReportRule", "");
            parsed.parseConfig(config);
            abnormalConfig = parsed;
        }
        if (periodConfig == null) {
            MonitorPeriodConfigModel parsed = new MonitorPeriodConfigModel();
            String config = ConfigService.getInstance().getString("ImageSampleRule", "");
            parsed.parseConfig(config);
            periodConfig = parsed;
        }
        // Returns true when any of the three outlets is active; false makes reportImageDownload
        // stop right after the failure error report.
        return abnormalConfig.isReportEnabled() || periodConfig.isEnabled() || isMonitorEnabled();
    }
}
