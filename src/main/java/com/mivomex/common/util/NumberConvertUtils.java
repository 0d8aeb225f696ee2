package com.mivomex.common.util;

/**
 * Lenient number parsing; null, empty or bad text gives 0.
 */
public class NumberConvertUtils {

    public static long toLong(String value) {
        return com.velvatra.util.base.ConvertUtils.parseLong(value);
    }

    public static int toInt(String value) {
        return com.velvatra.util.base.ConvertUtils.parseInt(value);
    }
}
