// Stand-in for the yline CPU utility (Android O and later, where /proc/stat is closed): this process's share of all cores.
package com.yline.cpu;

import android.os.Process;
import android.os.SystemClock;

import java.io.IOException;

public class CPUUtilImplO {
    private static long lastCpuMs = -1;
    private static long lastWallMs;

    /** Percent of all cores this process used since the previous call (since it started on the first call). */
    public static synchronized float getCpuUsage() {
        long cpuMs = Process.getElapsedCpuTime();
        long wallMs = SystemClock.elapsedRealtime();
        if (lastCpuMs < 0) {
            lastCpuMs = 0;
            lastWallMs = Process.getStartElapsedRealtime();
        }
        long cpuDiff = cpuMs - lastCpuMs;
        long wallDiff = wallMs - lastWallMs;
        lastCpuMs = cpuMs;
        lastWallMs = wallMs;
        int cores = Runtime.getRuntime().availableProcessors();
        if (wallDiff <= 0 || cores <= 0) {
            return 0f;
        }
        return Math.min(100f, 100f * cpuDiff / (wallDiff * (float) cores));
    }

    public static float getCpuFrequency() throws IOException {
        return CPUUtilImpl.getCpuFrequency();
    }
}
