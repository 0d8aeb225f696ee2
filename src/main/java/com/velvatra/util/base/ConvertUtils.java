/*
 * Turns text into int, long, double, float or Number without throwing; null or unparsable text
 * gives a default instead. The int and long parsers first try an exact integer parse and then a
 * double parse cut toward zero. All int aliases end in parseInt(String, int), and all long aliases
 * end in parseLong(String, long).
 */
package com.velvatra.util.base;

/**
 * Lenient number parsing: null, empty or bad text gives the default (0 unless given).
 */
public class ConvertUtils {

    public static int parseInt(String value) {
        return parseInt(value, 0);
    }

    public static int parseInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            // Trimming lets " 42 " parse as 42. Text with a decimal point or an exponent fails
            // here and goes on to the double fallback.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            try {
                // The cast cuts toward zero and clamps to the int range: "3.9" gives 3, "-3.9"
                // gives -3, "1e10" gives Integer.MAX_VALUE, and "NaN" gives 0 rather than the
                // default.
                return (int) Double.parseDouble(value.trim());
            } catch (NumberFormatException e2) {
                return defaultValue;
            }
        }
    }

    public static int parseIntOrDefault(String value, int defaultValue) {
        return parseInt(value, defaultValue);
    }

    public static int toInt(String value) {
        return parseInt(value, 0);
    }

    public static int toInt(String value, int defaultValue) {
        return parseInt(value, defaultValue);
    }

    public static int stringToInt(String value) {
        return parseInt(value, 0);
    }

    public static long parseLong(String value) {
        return parseLong(value, 0L);
    }

    public static long parseLong(String value, long defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            try {
                // This is the same two-step path as parseInt, but the cast clamps to the long
                // range.
                return (long) Double.parseDouble(value.trim());
            } catch (NumberFormatException e2) {
                return defaultValue;
            }
        }
    }

    public static long toLong(String value) {
        return parseLong(value, 0L);
    }

    public static long stringToLong(String value) {
        return parseLong(value, 0L);
    }

    public static double parseDouble(String value) {
        if (value == null) {
            return 0d;
        }
        try {
            // No caller default exists here, so bad text gives 0, while "NaN" or "Infinity" parse
            // as those values.
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    public static float parseFloat(String value) {
        return (float) parseDouble(value);
    }

    /**
     * The text as a number; a whole value becomes a long, any other a double.
     */
    public static Number toNumber(String value) {
        double number = parseDouble(value);
        // A whole finite value such as 5.0 becomes Long 5, while 5.5 stays Double 5.5. NaN fails
        // the rint comparison and stays a Double. Infinity is excluded so that it is not cast to
        // Long.MAX_VALUE.
        if (number == Math.rint(number) && !Double.isInfinite(number)) {
            return (long) number;
        }
        return number;
    }

    public static String toStringValue(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
