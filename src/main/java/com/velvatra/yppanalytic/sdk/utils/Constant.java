package com.velvatra.yppanalytic.sdk.utils;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Settings of the analytics SDK. YppAnalyticManager.Builder writes the configurable ones; the
 * counts decide when buffered events are written to the database and uploaded.
 */
public class Constant {

    /**
     * How events go to VolcEngine: 0 not at all, 1 as well as to the own collector, 2 only there.
     */
    @IntDef({0, 1, 2})
    @Retention(RetentionPolicy.SOURCE)
    public @interface VOLCENGINE_TRACK_MODE {
    }

    /**
     * Pending events that trigger an upload.
     */
    public static final int HIT_COUNT_LIMIT = 20;
    /**
     * Buffered events that trigger a database write.
     */
    public static final int TEMP_HIT_COUNT_LIMIT = 10;
    /**
     * Both limits while debugging, so every event goes out at once.
     */
    public static final int DEBUG_HIT_COUNT_LIMIT = 1;
    /**
     * Stored events beyond which new ones are dropped while offline.
     */
    public static final int MAX_CACHE_COUNT = 5000;

    public static boolean disabled = true;
    public static boolean pushDisabled = false;
    public static boolean useMemoryCache = false;
    public static boolean debugMode = false;
    public static boolean uploadEnabled = true;

    /**
     * 2 keeps tracked events from being recorded.
     */
    public static int reportMode = 0;
    /**
     * Seconds between timed flushes.
     */
    public static int reportInterval = 15;
    public static int maxRecords = 100;
    /**
     * Request timeout in ms.
     */
    public static int timeout = 10000;
    public static int flags = 0;

    /**
     * Saves that trigger an upload, database writes, and both in a sandbox test environment.
     */
    public static int liminality = 20;
    public static int cacheDBCount = 10;
    public static int cacheWatcher = 1;
    /**
     * Stored events beyond which buffered ones are dropped while offline.
     */
    public static int cacheDBGap = 5000;

    /**
     * Milliseconds in the unit of sessionInterval.
     */
    public static long timeUnit = 1000L;
    /**
     * Time in the background, in timeUnit, after which a new session starts.
     */
    public static float sessionInterval = 30f;

    public static String appId = "";
    public static String appName = "";
    public static String appKey = "";
    public static String appSecret = "";
    public static String channel = "";
    public static String version = "";
    public static String userId;
    public static String deviceId;

    public static String getDefaultHost() {
        return "https://collector.example";
    }

    public static String getDebugHost() {
        return "https://test-collector.example";
    }
}
