package com.velvatra.yppanalytic.sdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The single thread that records, stores and uploads analytics events in order.
 */
public class AnalyticPoolExecutor {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor(
            runnable -> new Thread(runnable, "YppAnalytic"));

    public static ExecutorService getInstance() {
        return executor;
    }

    public static ExecutorService getExecutor() {
        return executor;
    }
}
