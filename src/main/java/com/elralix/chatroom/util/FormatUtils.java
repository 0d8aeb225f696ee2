/*
 * Turns raw numbers into short display strings for counts, durations, file sizes and timestamps,
 * and builds cropped image URLs. Every method is static and keeps no state apart from the fixed
 * crop size. Each method wraps its body in AppMethodBeat.i/o calls with a numeric tag, and every
 * early return also calls AppMethodBeat.o so the pair stays matched.
 */
package com.elralix.chatroom.util;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.base.DateUtil;
import com.velvatra.util.image.crop.UrlFormat;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * 格式工具类
 */
public class FormatUtils {

    /**
     * Side length in pixels that formatImageUrl passes as both width and height; nothing in this
     * class reassigns it.
     */
    private static int defaultSize = 160; //默认图片裁剪尺寸，像素size

    /**
     * 格式化为：超过1000,则显示成“x.xk” 低于的则显示本身
     */
    public static String formatThousands(long number) {
        AppMethodBeat.i(9720);
        // Zero and negative counts give an empty string here, unlike formatTenThousands, which
        // gives "0".
        if (number <= 0) {
            AppMethodBeat.o(9720);
            return "";
        }
        String formatedStr;
        if (number < 1000) {
            formatedStr = String.valueOf(number);
        } else {
            // From 1000 up the value is shown in thousands with one decimal digit that is cut off,
            // not rounded: 1999 gives 1 and 999/100=9, so "1.9k"; 2050 gives decimal 0, which is
            // dropped, so "2k".
            long integerNumber = number / 1000L;
            formatedStr = String.valueOf(integerNumber);

            long decimalNumber = (number - (integerNumber * 1000L)) / 100L;
            if (decimalNumber > 0) {
                formatedStr += ".";
                formatedStr += String.valueOf(decimalNumber);
            }
            formatedStr += "k";
        }
        AppMethodBeat.o(9720);
        return formatedStr;
    }

    /**
     * Same scheme as formatThousands but in units of ten thousand with suffix "w": 12345 gives 1
     * and 2345/1000=2, so "1.2w"; 30500 gives "3w".
     */
    public static String formatTenThousands(long number) {
        AppMethodBeat.i(9720);
        if (number <= 0) {
            AppMethodBeat.o(9720);
            return "0";
        }
        String formatedStr;
        if (number < 10000) {
            formatedStr = String.valueOf(number);
        } else {
            long integerNumber = number / 10000L;
            formatedStr = String.valueOf(integerNumber);

            long decimalNumber = (number - (integerNumber * 10000L)) / 1000L;
            if (decimalNumber > 0) {
                formatedStr += ".";
                formatedStr += String.valueOf(decimalNumber);
            }
            formatedStr += "w";
        }
        AppMethodBeat.o(9720);
        return formatedStr;
    }

    /**
     * Widens the int and reuses the long version, so the same thresholds and the empty result for
     * non-positive values apply.
     */
    public static String formatThousands(int number) {
        AppMethodBeat.i(9721);
        String formatedStr = formatThousands((long) number);
        AppMethodBeat.o(9721);
        return formatedStr;
    }

    /**
     * 秒转00:00显示
     */
    public static String formatDuration(long duration) {
        AppMethodBeat.i(9720);
        String formatedStr;
        // Up to and including 60 seconds the raw count is shown with "s", e.g. 45 gives "45s".
        if (duration <= 60) {
            formatedStr = duration + "s";
        } else if (duration <= 3600) {
            // Above a minute and up to an hour the result is mm:ss with zero padding: 125 gives
            // minute 2 and second 5, so "02:05".
            int minute = (int) (duration / 60);
            int second = (int) (duration - minute * 60);
            formatedStr = (minute < 10 ? "0" + minute : minute + "") + ":" + (second < 10 ? "0" + second : second + "");
        } else if (duration >= 86400) {//按照“小时：分”显示，若大于等于24小时，则显示“23:59”
            formatedStr = "23:59";
        } else {
            // Between an hour and a day the seconds are dropped and hh:mm is shown: 7384 gives
            // hour 2 and minute (7384-7200)/60=3, so "02:03".
            int hour = (int) (duration / 3600);
            int minute = (int) (duration - hour * 3600) / 60;
            formatedStr = (hour < 10 ? "0" + hour : hour + "") + ":" + (minute < 10 ? "0" + minute : minute + "");
        }
        AppMethodBeat.o(9720);
        return formatedStr;
    }

    /**
     * 秒转 分:秒显示
     */
    public static String formatDurationShort(int duration) {
        AppMethodBeat.i(9721);
        // Minutes are neither padded nor capped at 59: 125 gives "2:05" and 3700 gives "61:40".
        int m = duration / 60;
        int s = duration % 60;
        String sFormatTime = m + ":" + (s >= 10 ? String.valueOf(s) : ("0" + s));
        AppMethodBeat.o(9721);
        return sFormatTime;
    }

    /**
     * 秒转 分:秒显示
     */
    public static String formatDurationPadded(int duration) {
        AppMethodBeat.i(9721);
        // Same split as formatDurationShort, but minutes below 10 are padded too, so 125 gives
        // "02:05".
        int m = duration / 60;
        int s = duration % 60;
        String sFormatTime = (m >= 10 ? String.valueOf(m) : ("0" + m)) + ":" + (s >= 10 ? String.valueOf(s) : ("0" + s));
        AppMethodBeat.o(9721);
        return sFormatTime;
    }

    /**
     * 图片制定size裁剪
     *
     * @param imageUrl 图片地址
     */
    public static String formatImageUrl(String imageUrl) {
        AppMethodBeat.i(9722);
        // Crops to a square that is defaultSize on each side by delegating to resizeImageUrl.
        String formatImageUrl = resizeImageUrl(imageUrl, defaultSize, defaultSize);
        AppMethodBeat.o(9722);
        return formatImageUrl;
    }

    public static String resizeImageUrl(String imageUrl, int width, int height) {
        AppMethodBeat.i(9723);
        String formatImageUrl = UrlFormat.centerCrop(imageUrl, width, height);
        AppMethodBeat.o(9723);
        return formatImageUrl;
    }

    /**
     * 将文件大小转成 K M G
     */
    public static String formatFileSize(double fileSize) {
        AppMethodBeat.i(9724);
        // The pattern always prints two decimals and at least one integer digit, e.g. 1536 gives
        // "1.50K"; the decimal separator follows the default locale.
        DecimalFormat df = new DecimalFormat("#0.00");
        String formatStr;
        // The thresholds are strict, so exactly 1024*1024 stays in the K branch as "1024.00K", and
        // values below 1024 also use K, e.g. 512 gives "0.50K".
        if (fileSize > 1024 * 1024 * 1024) {
            formatStr = df.format(fileSize / (1024 * 1024 * 1024)) + "G";
        } else if (fileSize > 1024 * 1024) {
            formatStr = df.format(fileSize / (1024 * 1024)) + "M";
        } else {
            formatStr = df.format(fileSize / 1024) + "K";
        }
        AppMethodBeat.o(9724);
        return formatStr;
    }

    /**
     * 格式化时间描述
     *
     * @param timestamp 时间戳 毫秒
     * @param formatStr 对用的format格式
     */
    public static String formatTimestamp(long timestamp, String formatStr) {
        AppMethodBeat.i(9725);
        // A new SimpleDateFormat is built on each call because that class is not thread-safe; an
        // invalid pattern makes the constructor throw IllegalArgumentException.
        SimpleDateFormat shortDf = new SimpleDateFormat(formatStr);
        // The zone is fixed at GMT+8 whatever the device setting is, so a given timestamp always
        // formats the same way.
        shortDf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String result = shortDf.format(timestamp);
        AppMethodBeat.o(9725);
        return result;
    }

    /**
     * 把秒转化成01:59:59（时分秒）的格式, 时间戳格式总是显示；
     * 例如：1 -> 00:00:01；70 -> 00:01:10；8000 -> 02:13:20
     *
     * @param time 秒
     **/
    public static String formatHms(long time) {
        AppMethodBeat.i(9720);
        // Hours do not wrap at 24: 3725 gives 01:02:05 and 360000 gives 100:00:00.
        long second = time % 60;
        long minute = time % 3600 / 60;
        long hour = time / 3600;
        String result = padTwoDigits(hour) + ":" + padTwoDigits(minute) + ":" + padTwoDigits(second);
        AppMethodBeat.o(9720);
        return result;
    }

    private static String padTwoDigits(long num) {
        AppMethodBeat.i(9720);
        // Only 0 through 9 get a leading zero; larger values and negatives are printed as they
        // are.
        String result = (num >= 0 && num < 10) ? "0" + num : "" + num;
        AppMethodBeat.o(9720);
        return result;
    }
}
