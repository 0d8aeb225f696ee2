/*
 * Colours every case-insensitive match of each keyword character in the content, after stripping
 * punctuation from that character, and returns the content as a SpannableString.
 */
package com.ixrovio.live.utils;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.live.R;
import com.mivomex.common.util.ResourceUtil;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * @describe : highlight keyword
 */

public class KeywordUtils {
    public static SpannableString highlightKeyword(String content, String keyword) {
        Pattern pattern;
        PatchResult redirect = PatchDispatcher.dispatch(new Object[]{content, keyword}, null, true, 3430, 0);
        if (redirect.isSupported) {
            return (SpannableString) redirect.result;
        }
        AppMethodBeat.i(20640);
        SpannableString spannableString = new SpannableString(content);
        // Matching is per character, not per word: content Hello with keyword lo! colours l at 2
        // and 3 and o at 4, while ! strips to empty and is skipped. keyword must be non-null.
        for (int i = 0; i < keyword.length(); i++) {
            String filterKeyword = stripPunctuation(String.valueOf(keyword.charAt(i)));
            if (!TextUtils.isEmpty(filterKeyword)) {
                try {
                    // Flag 2 is Pattern.CASE_INSENSITIVE; a character that is not a valid pattern
                    // on its own fails to compile and is skipped.
                    pattern = Pattern.compile(filterKeyword, 2);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    pattern = null;
                }
                if (pattern != null) {
                    Matcher matcher = pattern.matcher(spannableString);
                    while (matcher.find()) {
                        // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE; repeated keyword characters just
                        // add more spans over the same text.
                        spannableString.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.lux_c40)), matcher.start(), matcher.end(), 33);
                    }
                }
            }
        }
        AppMethodBeat.o(20640);
        return spannableString;
    }

    public static String stripPunctuation(String input) {
        PatchResult redirect = PatchDispatcher.dispatch(new Object[]{input}, null, true, 3430, 2);
        if (redirect.isSupported) {
            return (String) redirect.result;
        }
        AppMethodBeat.i(20646);
        try {
            // trim also turns a lone space into an empty string, which highlightKeyword then
            // skips; an invalid pattern makes the method return an empty string.
            String result = Pattern.compile("[`~!@#$%^&*()+=|{}':;',//[//].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]").matcher(input).replaceAll("").trim();
            AppMethodBeat.o(20646);
            return result;
        } catch (PatternSyntaxException e) {
            e.printStackTrace();
            AppMethodBeat.o(20646);
            return "";
        }
    }
}
