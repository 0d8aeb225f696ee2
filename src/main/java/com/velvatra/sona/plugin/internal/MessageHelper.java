package com.velvatra.sona.plugin.internal;

/**
 * Helpers for room message payloads.
 */
public class MessageHelper {

    /**
     * Parses a JSON object text into a Map; null for null or empty text.
     */
    public static Object parse(String content) {
        return android.text.TextUtils.isEmpty(content) ? null : com.alibaba.fastjson.JSON.parseObject(content);
    }
}
