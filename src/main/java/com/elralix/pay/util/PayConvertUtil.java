/*
 * Maps a pay channel name to a two-character channel code through a fixed switch.
 */
package com.elralix.pay.util;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class PayConvertUtil {

    /**
     * 支付渠道转换为渠道编码，未知渠道返回空串
     */
    public static String convertChannelCode(String code) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{code}, null, true, 16292, 4);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(41214);
        // Checked first because a switch on a null String throws NullPointerException; null and
        // empty input both give an empty string.
        if (TextUtils.isEmpty(code)) {
            AppMethodBeat.o(41214);
            return "";
        }
        String ret = "";
        // Exact, case-sensitive match: "UNION_ALIPAY" yields "04", while "union_alipay" or any
        // unlisted name keeps the empty default.
        switch (code) {
            case "UNION_WEIXIN":
                ret = "01";
                break;
            case "UNION_ALIPAY":
                ret = "04";
                break;
        }
        AppMethodBeat.o(41214);
        return ret;
    }

}
