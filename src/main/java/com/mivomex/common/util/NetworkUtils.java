package com.mivomex.common.util;

import android.net.TrafficStats;

import com.velvatra.environment.EnvironmentService;

/**
 * Network state of the application context, and the received traffic counter.
 */
public class NetworkUtils {

    public static boolean isNetworkConnected() {
        return com.velvatra.util.base.NetworkUtils.isConnected(EnvironmentService.getInstance().getContext());
    }

    public static boolean isWifiConnected() {
        return com.velvatra.util.base.NetworkUtils.isWifi(EnvironmentService.getInstance().getContext());
    }

    /**
     * Kilobytes received by the device since boot.
     */
    public static long getTotalRxKilobytes() {
        long bytes = TrafficStats.getTotalRxBytes();
        return bytes == TrafficStats.UNSUPPORTED ? 0L : bytes / 1024;
    }
}
