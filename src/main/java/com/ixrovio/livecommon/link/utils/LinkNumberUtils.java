/*
 * Formats an int count as plain digits, or in units of 万 (10,000) or 亿 (100,000,000) with one
 * decimal rounded down through roundToOneDecimal. Comparisons use the boxed Double constants, so
 * num is widened to double.
 */
package com.ixrovio.livecommon.link.utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.math.BigDecimal;

public class LinkNumberUtils {
    /**
     * These constants are boxed Doubles, so every comparison and division with them unboxes to
     * double arithmetic.
     */
    public static final Double TEN_THOUSAND;
    //亿
    public static final Double HUNDRED_MILLION;

    static {
        AppMethodBeat.i(28765);
        TEN_THOUSAND = 10000.0;
        HUNDRED_MILLION = 100000000.0;
        AppMethodBeat.o(28765);
    }

    /**
     * 格式化显示xxx万 xxx亿 xxx
     */
    public static String formatCount(int num) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Integer(num)}, null, true, 7534, 0);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(28762);
        String text = String.valueOf(num);
        // Counts from 10001 to 99999999 become 万 values: 12345 → 1.2345 → "1.2万", and 99999999 →
        // "9999.9万". Anything below 10000, including 0 and negatives, falls through every branch
        // and stays as its digits.
        if (num > TEN_THOUSAND && num < HUNDRED_MILLION) {
            double dB = num / TEN_THOUSAND;
            double dDelta = num % TEN_THOUSAND;
            Double dRound;
            // TEN_THOUSAND / 10 is 1000, so this tests whether the remainder under 10000 is below
            // 1000; 10500 has remainder 500.
            if (dDelta < TEN_THOUSAND / 10) {
                dRound = roundToOneDecimal(dB);
                text = dRound + "万";
            } else {
                double dTemp = roundToOneDecimal(dB);
                if (dTemp == TEN_THOUSAND) {
                    dRound = dTemp / TEN_THOUSAND;
                    text = String.valueOf(dRound) + "亿";
                } else {
                    text = String.valueOf(dTemp) + "万";
                }
            }
        } else if (num > HUNDRED_MILLION) {
            double dB = (num / HUNDRED_MILLION);
            double dDelta = num % HUNDRED_MILLION;
            Double dRound;
            if (dDelta < HUNDRED_MILLION / 10) {
                dRound = roundToOneDecimal(dB);
                text = dRound + "亿";
            } else {
                double dTemp = roundToOneDecimal(dB);
                text = String.valueOf(dTemp) + "亿";
            }
        } else if (num == HUNDRED_MILLION) {
            double dB = (num / HUNDRED_MILLION);
            Double dRound = roundToOneDecimal(dB);
            text = dRound + "亿";
        } else if (num == TEN_THOUSAND) {
            double dB = (num / TEN_THOUSAND);
            Double dRound = roundToOneDecimal(dB);
            text = dRound + "万";
        }
        AppMethodBeat.o(28762);
        return text;
    }

    public static Double roundToOneDecimal(double value) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Double(value)}, null, true, 7534, 1);
        if (patchResult.isSupported) {
            return (Double) patchResult.result;
        }
        AppMethodBeat.i(28763);
        // valueOf keeps the decimal form, so e.g. 1.2 is not cut down to 1.1
        BigDecimal bigDecimal = BigDecimal.valueOf(value);
        // ROUND_FLOOR rounds toward negative infinity, so 1.29 → 1.2 but -1.21 → -1.3; positive
        // values are cut to one decimal and never rounded up.
        Double dRound = bigDecimal.setScale(1,
                BigDecimal.ROUND_FLOOR).doubleValue();
        AppMethodBeat.o(28763);
        return dRound;
    }

}
