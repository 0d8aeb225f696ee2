/*
 * Limits text input by display width instead of character count, and a char outside the narrow
 * ranges counts as width two. filter measures the existing text, the replaced range and the
 * incoming text with getDisplayLength. It then accepts, rejects or cuts the input and reports the
 * result to an optional listener. The constructor's limit is stored in maxLength, and filter never
 * calls super.filter, so the parent's own count check plays no part.
 */
package com.elralix.chatroom.util;

import android.text.InputFilter;
import android.text.Spanned;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * 昵称长度过滤器，全角字符(包括中文)按两个长度计算
 */
public class NameLengthFilter extends InputFilter.LengthFilter {
    private int maxLength;//最大输入长度
    /**
     * Optional; when null, filter fires no callbacks.
     */
    private onFullListener listener;

    public void setOnFullListener(onFullListener listener) {
        this.listener = listener;
    }

    /**
     * @param i 最多输入字符数，汉字占两个字符
     */
    public NameLengthFilter(int i) {
        super(i);
        maxLength = i;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        AppMethodBeat.i(9735);
        String dStr = dest.subSequence(dstart, dend).toString();//被替换的字符
        int replacementLength = getDisplayLength(dStr);
        int sourceLength = getDisplayLength(dest.toString());
        int sourceAddedLength = getDisplayLength(source.subSequence(start, end).toString());//输入字符长度

        // Width left once the replaced range is freed: with maxLength 10, dest "abcdefgh" and
        // nothing replaced, n is 2.
        int n = maxLength - (sourceLength - replacementLength);
        if (n <= 0) {//剩余输入个数小于等于0,不能输入
            if (listener != null) {
                listener.onLimitReached();
            }
            AppMethodBeat.o(9735);
            // Under the InputFilter contract "" inserts nothing, while the null returned below
            // keeps the typed text unchanged.
            return "";
        }
        if (n >= sourceAddedLength) {//剩余输入个数大于等于输入个数
            if (listener != null) {
                listener.onInputAccepted();
            }
            AppMethodBeat.o(9735);
            return null;
        } else {
            //截取可以输入的字符
            int nEnd = start;
            int count = 0;
            while (nEnd <= end) {
                if (isFullWidthChar(source.charAt(nEnd))) {
                    count += 2;
                } else {
                    count++;
                }
                if (count > n) {
                    break;
                }
                nEnd++;
            }
            // Cut input is reported as reaching the limit, the same as full rejection.
            if (listener != null) {
                listener.onLimitReached();
            }
            CharSequence seq = source.subSequence(start, nEnd);
            AppMethodBeat.o(9735);
            return seq;
        }
    }

    /**
     * 判断字符串是否空串
     *
     * @param str 字符串
     * @return true if str is null or empty
     */
    public static boolean isEmpty(String str) {
        AppMethodBeat.i(9736);
        if (str == null || "".equals(str)) {
            AppMethodBeat.o(9736);
            return true;
        }
        AppMethodBeat.o(9736);
        return false;
    }

    /**
     * 获取字符串在屏幕显示的长度,英文数字1,全角或者非全角字符(包括中文)为2
     *
     * @param str 字符串
     */
    public static int getDisplayLength(String str) {
        AppMethodBeat.i(9737);
        if (isEmpty(str)) {
            AppMethodBeat.o(9737);
            return 0;
        }
        // Starts from the UTF-16 length and adds one for each wide char, so "ab" plus one CJK char
        // gives 4; each half of a surrogate pair counts as wide, so such a code point adds 4.
        int displayLength = str.length();
        for (int i = 0; i < str.length(); i++) {
            if (isFullWidthChar(str.charAt(i))) {
                displayLength++;
            }
        }
        AppMethodBeat.o(9737);
        return displayLength;
    }

    /**
     * 判断字符是否不在半角字符范围内
     */
    public static boolean isFullWidthChar(char c) {
        // Control chars below 32 and everything above 127 count as wide, except chars from 65377
        // to 65439, which count as narrow.
        return (c < 32 || c > 127) && (c < 65377 || c > 65439);// 半角字符范围之外
    }

    /**
     * Called from filter: onLimitReached when input is rejected or cut, onInputAccepted when it
     * fits whole.
     */
    public interface onFullListener {
        void onLimitReached();

        void onInputAccepted();
    }
}
