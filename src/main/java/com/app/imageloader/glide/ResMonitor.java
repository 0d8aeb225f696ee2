/*
 * Samples about one image load in a hundred, never in debug mode, and hands each sampled load to
 * MyMonitorService.recordRequest. Each record is filed under a path made of a fixed prefix plus
 * one label taken from the URL host. reportImageLoad picks the prefix from a size bucket, while
 * reportImageLoadByHost always uses the img prefix and picks one argument from an error flag. Both
 * pass an https flag from the scheme and the elapsed milliseconds cast to int.
 */
package com.app.imageloader.glide;

import android.net.Uri;
import android.text.TextUtils;

import com.velvatra.environment.EnvironmentService;
import com.velvatra.monitor.MyMonitorService;

import java.util.Random;

/**
 * 资源监控
 */
class ResMonitor {

    private static final String SUPER_DIR = "res/img/super_";// 一级域名:super_xxx
    private static final String BIG_DIR = "res/img/big_";// 一级域名:big_xxx
    private static final String MIDDLE_DIR = "res/img/middle_";// 一级域名:middle_xxx
    private static final String SMALL_DIR = "res/img/small_";// 一级域名:small_xxx
    private static final String IMG_DIR = "res/img_";// 一级域名:img_xxxx

    private static boolean shouldSample() {
        // nextInt(100) yields 0 to 99, so matching only 1 gives a 1% chance; the debug check keeps
        // debug builds from ever reporting.
        return 1 == new Random().nextInt(100) && !EnvironmentService.getInstance().isDebug(); // 1% 抽样
    }

    /**
     * 图片加载耗时采集，无网络流量统计
     *
     * @param requestTime 请求时间[统一精确到毫秒]
     * @param buildTime   创建时间[统一精确到毫秒]
     * @param resUrl      请求的资源的相应url
     * @param dataSize    加载的资源数据要大小[byte]
     */
    static void reportImageLoad(long requestTime, long buildTime, String resUrl, long dataSize) {
        // A null or empty URL, or an unsampled call, records nothing.
        if (TextUtils.isEmpty(resUrl) || !shouldSample()) {
            return;
        }

        Uri resUri = Uri.parse(resUrl);

        // The fifth argument is 8000 when dataSize is positive and -1 otherwise; the last is
        // buildTime minus requestTime cast to int.
        MyMonitorService.getInstance().recordRequest(
                requestTime,
                buildLevelPath(resUri, dataSize),
                0,
                getSecureFlag(resUri),
                dataSize > 0 ? 8000 : -1,
                0,
                dataSize,
                (int) (buildTime - requestTime));
    }

    /**
     * 图片加载耗时采集，无网络流量统计
     *
     * @param requestTime 请求时间[统一精确到毫秒]
     * @param buildTime   创建时间[统一精确到毫秒]
     * @param dataSize    加载的资源数据要大小[byte]
     * @param resUrl      请求的资源的相应url
     */
    static void reportImageLoadByHost(long requestTime, long buildTime, long dataSize, String resUrl, boolean isError) {
        if (TextUtils.isEmpty(resUrl) || !shouldSample()) {
            return;
        }
        Uri resUri = Uri.parse(resUrl);
        // Unlike reportImageLoad, the path ignores size, and the error flag alone picks 8000 or
        // -1.
        String path = IMG_DIR + getDomainName(Uri.parse(resUrl));
        MyMonitorService.getInstance().recordRequest(
                requestTime,
                path,
                0,
                getSecureFlag(resUri),
                (isError ? 8000 : -1),
                0,
                dataSize,
                (int) (buildTime - requestTime));
    }

    private static int getSecureFlag(Uri resUri) {
        if (resUri != null) {
            String scheme = resUri.getScheme();
            // Any scheme containing https yields 8; an empty scheme or a null Uri yields 0.
            if (!TextUtils.isEmpty(scheme) && scheme.contains("https")) {
                return 8;
            }
        }
        return 0;
    }

    private static String buildLevelPath(Uri resUri, long size) {
        String domain = getDomainName(resUri);
        // Integer division, so 150000 bytes gives 150, which lands in big. Buckets are 500 and up
        // super, 100 to 499 big, 20 to 99 middle and below 20 small, so a zero or negative size
        // counts as small.
        size = size / 1000; // 转成 kb
        if (size >= 500) {
            return SUPER_DIR + domain;
        } else if (size >= 100) {
            return BIG_DIR + domain;
        } else if (size < 20) {
            return SMALL_DIR + domain;
        }
        return MIDDLE_DIR + domain;
    }

    /**
     * 得到一级域名
     *
     * @param resUri 图片资源的 url
     * @return 对应的域名，一级域名
     */
    private static String getDomainName(Uri resUri) {
        String hostName = "";
        if (null != resUri) {
            String host = TextUtils.isEmpty(resUri.getHost()) ? "" : resUri.getHost();
            // Drops the last dot-separated label, then keeps the label that is now last: a.b.c
            // becomes a.b and then b, and b.c gives b. A host with no dot stays whole, and a
            // missing host gives the empty string.
            hostName = host.contains(".") ? host.substring(0, host.lastIndexOf(".")) : host;
            if (hostName.contains(".")) {
                hostName = hostName.substring(hostName.lastIndexOf(".") + 1);
            }
        }

        return hostName;
    }

}
