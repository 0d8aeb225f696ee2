package com.mivomex.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Count formatting and lenient number parsing. Counts from ten thousand up are shown in units of
 * ten thousand with one decimal.
 */
public class ConvertUtils {

    private static final long WAN = 10000L;

    private static String inWan(long count, String unit) {
        String number = new BigDecimal(count).divide(new BigDecimal(WAN), 1, RoundingMode.DOWN)
                .stripTrailingZeros().toPlainString();
        return number + unit;
    }

    /**
     * The count, "1.2w" style from ten thousand up, or defaultText when it is not positive.
     */
    public static String formatCount(long count, String defaultText) {
        if (count <= 0) {
            return defaultText;
        }
        return count < WAN ? String.valueOf(count) : inWan(count, "w");
    }

    public static String formatCount(Integer count, String defaultText) {
        return count == null ? defaultText : formatCount((long) count, defaultText);
    }

    /**
     * The count, "1.2万" style from ten thousand up, or defaultText when it is not positive.
     */
    public static String formatWanCount(long count, String defaultText) {
        if (count <= 0) {
            return defaultText;
        }
        return count < WAN ? String.valueOf(count) : inWan(count, "万");
    }

    public static String formatWanCount(int count, String defaultText) {
        return formatWanCount((long) count, defaultText);
    }

    public static String formatLongCount(long count, String defaultText) {
        return formatCount(count, defaultText);
    }

    public static String formatNumber(long count, String defaultText) {
        return formatCount(count, defaultText);
    }

    /**
     * Same as formatLongCount for a count given as text.
     */
    public static String formatCount(String count, String defaultText) {
        return formatCount(parseLong(count), defaultText);
    }

    public static long parseLong(String value) {
        return com.velvatra.util.base.ConvertUtils.parseLong(value);
    }

    public static int parseInt(String value) {
        return com.velvatra.util.base.ConvertUtils.parseInt(value);
    }

    public static int toInt(String value) {
        return com.velvatra.util.base.ConvertUtils.parseInt(value);
    }

    public static int stringToInt(String value) {
        return com.velvatra.util.base.ConvertUtils.parseInt(value);
    }

    public static double parseDouble(String value) {
        return com.velvatra.util.base.ConvertUtils.parseDouble(value);
    }
}
