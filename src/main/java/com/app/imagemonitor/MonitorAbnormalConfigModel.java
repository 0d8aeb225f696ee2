/*
 * Holds the thresholds for abnormal-image reports, parsed from six comma-separated fields: max
 * width, max height, max still-image length, max animated length, report count limit and report
 * flag. ImageMonitor checks isReportEnabled, and collectReasons then compares each download
 * against these values.
 */
package com.app.imagemonitor;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import java.util.ArrayList;

class MonitorAbnormalConfigModel {
    /**
     * Defaults: 400 x 400 px, 102400 bytes for still images, 2097152 bytes for animated ones, a
     * limit of 20 and flag "0", so reporting starts disabled.
     */
    public static String DEFAULT_CONFIG = "400,400,102400,2097152,20,0";

    public int maxWidth;
    public int maxHeight;
    public long maxLength;
    public long maxGifLength;
    public int maxReportCount;
    public String reportFlag;

    public MonitorAbnormalConfigModel() {
        parseConfig(DEFAULT_CONFIG);
    }

    public void parseConfig(@Nullable String config) {
        if (config == null || TextUtils.isEmpty(config)) {
            return;
        }
        String[] cfs = config.split(",");
        // Fewer than six fields leaves every value unchanged; fields past the sixth are ignored.
        if (cfs.length < 6) {
            return;
        }
        try {
            maxWidth = Integer.parseInt(cfs[0]);
            maxHeight = Integer.parseInt(cfs[1]);
            maxLength = Long.parseLong(cfs[2]);
            maxGifLength = Long.parseLong(cfs[3]);
            maxReportCount = Integer.parseInt(cfs[4]);
            reportFlag = cfs[5];
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(ImageMonitor.TAG, e.getMessage());
        }
    }

    public boolean isReportEnabled() {
        return "1".equals(reportFlag);
    }

    public final boolean exceedsLength(long length, boolean isGif) {
        // The comparison is strict: with the default limits, a still image of exactly 102400 bytes
        // is not over the limit, but 102401 bytes is.
        return isGif ? maxGifLength < length : maxLength < length;
    }

    public final boolean exceedsSize(int[] wh) {
        // A null or short array never exceeds; one dimension over its limit is enough.
        return wh != null && wh.length >= 2
                && (maxWidth < wh[0] || maxHeight < wh[1]);
    }

    public ArrayList<Integer> collectReasons(int[] wh, long length, boolean isGif, boolean isSuccess) {
        // Reasons are added in the order size, length, failure. With the default limits, a failed
        // download decoded as 0 x 0 cannot add reason 1.
        ArrayList<Integer> reasons = new ArrayList<>();
        boolean exceedSize = exceedsSize(wh);
        boolean exceedLength = exceedsLength(length, isGif);
        // 1: 尺寸超限，2: 文件大小超限，3: 下载失败
        if (exceedSize) {
            reasons.add(Integer.valueOf(1));
        }
        if (exceedLength) {
            reasons.add(Integer.valueOf(2));
        }
        if (!isSuccess) {
            reasons.add(Integer.valueOf(3));
        }

        return reasons;
    }
}
