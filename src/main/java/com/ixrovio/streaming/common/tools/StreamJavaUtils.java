/*
 * Static string helpers for streaming: a strict dotted IPv4 check and extracting a file name from
 * a URL.
 */
package com.ixrovio.streaming.common.tools;

import android.text.TextUtils;

/**
 * 开播用的字符串工具：IP 地址校验、从地址里取文件名
 */
public class StreamJavaUtils {

    /**
     * 是否为 IPv4 地址，如 192.168.1.2
     */
    public static boolean isIpAddress(String address) {
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        // The -1 limit keeps trailing empty parts, so "1.2.3." splits into four parts with an
        // empty last one and fails.
        String[] parts = address.trim().split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String part : parts) {
            // The three-digit cap keeps parseInt within int range, and the range test then rejects
            // "256".
            if (part.isEmpty() || part.length() > 3 || !TextUtils.isDigitsOnly(part) || Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }

    /**
     * 地址最后一个 / 之后的部分，去掉参数
     */
    public static String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // lastIndexOf returns -1 when there is no slash, so the whole string is kept.
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        return query >= 0 ? name.substring(0, query) : name;
    }
}
