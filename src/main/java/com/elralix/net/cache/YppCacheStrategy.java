/*
 * Supplies Cache-Control header strings, one per request cache strategy, built from standard HTTP
 * directives so the cache layer chooses between network and stored responses. Each method returns
 * a fixed string.
 */
package com.elralix.net.cache;

/**
 * Cache-Control header values for the request cache strategies.
 */
public class YppCacheStrategy {

    /**
     * Integer.MAX_VALUE seconds of allowed staleness, so a stored response is accepted however old
     * it is.
     */
    private static final String MAX_STALE = "max-stale=" + Integer.MAX_VALUE;

    /**
     * 只走网络，不缓存
     */
    public static String onlyNetWorkNoCache() {
        return "no-cache, no-store";
    }

    /**
     * 只走网络，结果缓存
     */
    public static String onlyNetWorkButCache() {
        return "no-cache";
    }

    /**
     * 只读缓存，没有缓存时失败
     */
    public static String onlyCache() {
        return "only-if-cached, " + MAX_STALE;
    }

    /**
     * 优先缓存，过期的也用，没有缓存时走网络
     */
    public static String priorityCache() {
        return MAX_STALE;
    }

    /**
     * 优先网络，每次都向服务端校验
     */
    public static String priorityNetWork() {
        return "max-age=0";
    }

    /**
     * 只用未过期的缓存，否则走网络
     */
    public static String onlyCacheThanNet() {
        return "max-age=" + Integer.MAX_VALUE;
    }
}
