/*
 * Holds the sampling rule for period reports, parsed from seven comma-separated fields: enabled
 * flag, base rate, small-size bound, large-size bound, and percentage rates for large, medium and
 * small files. ImageMonitor checks isEnabled, then calls shouldSample with the downloaded length.
 */
package com.app.imagemonitor;

import android.util.Log;

import androidx.annotation.Nullable;

import java.util.Random;

class MonitorPeriodConfigModel {
    public static String DEFAULT_CONFIG = "0,10,524288,3145728,10,3,1";

    public String enabledFlag;
    public int baseRate;
    public long maxSize;
    public long minSize;
    public int largeRate;
    public int mediumRate;
    public int smallRate;

    public MonitorPeriodConfigModel() {
        enabledFlag = "0";
        baseRate = 10;
        maxSize = 512 * 1024;
        minSize = 3 * 1024 * 1024;
        largeRate = 10;
        mediumRate = 3;
        smallRate = 1;
        // The parse overrides the size bounds set above, leaving minSize at 524288 and maxSize at
        // 3145728.
        parseConfig(DEFAULT_CONFIG);
    }

    public void parseConfig(@Nullable String config) {
        if (config == null) {
            return;
        }
        String[] cfs = config.split(",");
        // Fewer than seven fields, including an empty string, leaves all values unchanged.
        if (cfs.length < 7) {
            return;
        }
        try {
            enabledFlag = cfs[0];
            baseRate = Integer.parseInt(cfs[1]);
            minSize = Long.parseLong(cfs[2]);
            maxSize = Long.parseLong(cfs[3]);
            largeRate = Integer.parseInt(cfs[4]);
            mediumRate = Integer.parseInt(cfs[5]);
            smallRate = Integer.parseInt(cfs[6]);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(ImageMonitor.TAG, e.getMessage());
        }
    }

    public final int getSampleRate(long size) {
        // Example with the defaults: 4194304 bytes gives 10, 1048576 gives 3 and 102400 gives 1.
        return size >= maxSize ? largeRate : (size <= minSize ? smallRate : mediumRate);
    }

    public boolean shouldSample(long size) {
        // nextInt(100) returns 0 to 99, so a rate of 3 samples about 3 calls in 100, a rate of 0
        // never samples and 100 or more always samples.
        return new Random().nextInt(100) < getSampleRate(size);
    }

    public boolean isEnabled() {
        return "1".equals(enabledFlag);
    }
}
