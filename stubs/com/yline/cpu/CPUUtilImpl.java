// Stand-in for the yline CPU utility (before Android O): whole-device usage from /proc/stat and the current clock from sysfs.
package com.yline.cpu;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class CPUUtilImpl {
    private static long lastTotal;
    private static long lastIdle;

    /** Percent of time all cores were busy since the previous call (since boot on the first call). */
    public static synchronized float getCpuUsage() throws IOException {
        String line = readLine("/proc/stat");
        if (line == null || !line.startsWith("cpu ")) {
            return 0f;
        }
        String[] parts = line.trim().split("\\s+");
        long total = 0;
        for (int i = 1; i < parts.length; i++) {
            total += Long.parseLong(parts[i]);
        }
        // idle plus iowait
        long idle = Long.parseLong(parts[4]) + (parts.length > 5 ? Long.parseLong(parts[5]) : 0);
        long totalDiff = total - lastTotal;
        long idleDiff = idle - lastIdle;
        lastTotal = total;
        lastIdle = idle;
        return totalDiff <= 0 ? 0f : 100f * (totalDiff - idleDiff) / totalDiff;
    }

    /** Mean current clock of the online cores, in MHz; 0 when sysfs does not show it. */
    public static float getCpuFrequency() throws IOException {
        File[] cpus = new File("/sys/devices/system/cpu/").listFiles((dir, name) -> name.matches("cpu\\d+"));
        if (cpus == null) {
            return 0f;
        }
        long sum = 0;
        int count = 0;
        for (File cpu : cpus) {
            String khz = readLine(cpu.getPath() + "/cpufreq/scaling_cur_freq");
            if (khz != null && !khz.trim().isEmpty()) {
                sum += Long.parseLong(khz.trim());
                count++;
            }
        }
        return count == 0 ? 0f : sum / (count * 1000f);
    }

    static String readLine(String path) throws IOException {
        File file = new File(path);
        if (!file.canRead()) {
            return null;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            return reader.readLine();
        }
    }
}
