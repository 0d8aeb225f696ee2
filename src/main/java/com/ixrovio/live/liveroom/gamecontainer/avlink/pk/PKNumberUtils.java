/*
 * Formats an int count as a short Chinese display string: values below ten thousand stay as plain
 * digits, and larger ones are divided by WAN_UNIT or YI_UNIT, floored to one decimal by
 * roundToOneDecimal, and given the matching unit. Both public methods first offer the call to
 * PatchDispatcher and return its result when it reports the call as supported.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.pk;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.math.BigDecimal;

/**
 * @Description 数字格式化工具类
 */
public class PKNumberUtils {

    /**
     * Divisors for the ten-thousand and hundred-million units; they are boxed Doubles, so
     * comparisons and remainders against them unbox to double arithmetic.
     */
    public static final Double WAN_UNIT;
    public static final Double YI_UNIT;

    static {
        AppMethodBeat.i(16756);
        WAN_UNIT = 10000.0;
        YI_UNIT = 100000000.0;
        AppMethodBeat.o(16756);
    }

    /**
     * 格式化，规则：
     * 小于10000：直接显示
     * 10000至100000000之间：以“万”为单位，保留一位小数（向下取整）
     * 大于等于100000000：以“亿”为单位，保留一位小数（向下取整）
     * 举例：
     * 999->999
     * 9999->9999
     * 11111->1.1万
     * 10999->1.0万
     * 90123->9.0万
     * 10000000->1000.0万
     * 103456789->1.0亿
     * 190123456->1.9亿
     */
    public static String formatCount(int num) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Integer(num)}, null, true, 3345, 0);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(16751);
        String countText = String.valueOf(num);
        // The int is widened so every comparison below uses double arithmetic; negative values
        // match no branch and keep the plain digits.
        double doubleValue = (double) num;
        if (doubleValue > WAN_UNIT && doubleValue < YI_UNIT) {
            Double countUnit = doubleValue / WAN_UNIT;
            if (num % WAN_UNIT < WAN_UNIT / 10) {
                countText = roundToOneDecimal(countUnit) + "万";
            } else {
                double value = roundToOneDecimal(countUnit);
                if (value == WAN_UNIT) {
                    countText = String.valueOf(value / WAN_UNIT) + "亿";
                } else {
                    countText = String.valueOf(value) + "万";
                }
            }
        } else if (doubleValue > YI_UNIT) {
            // Example: 190123456 / 100000000 = 1.90123456, floored to 1.9, giving 1.9亿; the int
            // maximum 2147483647 gives 21.4亿.
            Double countUnit = doubleValue / YI_UNIT;
            if (num % YI_UNIT >= YI_UNIT / 10) {
                countText = String.valueOf(roundToOneDecimal(countUnit)) + "亿";
            } else {
                countText = roundToOneDecimal(countUnit) + "亿";
            }
        } else if (num == YI_UNIT) {
            countText = roundToOneDecimal(num / YI_UNIT) + "亿";
        } else if (num == WAN_UNIT) {
            countText = roundToOneDecimal(num / WAN_UNIT) + "万";
        }
        AppMethodBeat.o(16751);
        return countText;
    }

    /**
     * 保留小数点后一位，向下取整（BigDecimal.ROUND_FLOOR）
     */
    public static Double roundToOneDecimal(double d) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Double(d)}, null, true, 3345, 1);
        if (result.isSupported) {
            return (Double) result.result;
        }
        AppMethodBeat.i(16753);
        BigDecimal b = new BigDecimal(d);
        Double f1 = b.setScale(1, BigDecimal.ROUND_FLOOR).doubleValue();
        AppMethodBeat.o(16753);
        return f1;
    }
}
