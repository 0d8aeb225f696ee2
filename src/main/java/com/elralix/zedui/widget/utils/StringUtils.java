package com.elralix.zedui.widget.utils;

import java.util.Locale;

/**
 * Counts as shown on cards.
 */
public class StringUtils {

    private static final long WAN = 10000L;

    /**
     * The count as is below ten thousand, else in 万 with one decimal: 12345 gives "1.2万",
     * 20000 gives "2万".
     */
    public static String formatCountWan(long count) {
        if (count < WAN) {
            return String.valueOf(Math.max(count, 0));
        }
        String text = String.format(Locale.US, "%.1f", count / (double) WAN);
        if (text.endsWith(".0")) {
            text = text.substring(0, text.length() - 2);
        }
        return text + "万";
    }

    public static String formatCountWan(int count) {
        return formatCountWan((long) count);
    }
}
