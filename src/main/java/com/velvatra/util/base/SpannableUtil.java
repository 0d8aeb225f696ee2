/*
 * Builds SpannableStrings that recolour, and optionally resize, occurrences of keywords in a text.
 * highlightText styles only the first match of one keyword with a colour span and a size span,
 * while highlightKeywords colours every match of each keyword in a list. Both first call
 * PatchDispatcher and return its result when it reports the call as supported. The rest of each
 * method is bracketed by AppMethodBeat entry and exit calls, with one exit call on each return
 * path.
 */
package com.velvatra.util.base;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorInt;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.List;

public class SpannableUtil {
    public SpannableUtil() {
    }

    /**
     * Null or empty text gives an empty SpannableString, and an empty keyword or no match returns
     * the text unstyled. For text "hello world" and keyword "world", indexOf gives 6 and the span
     * covers 6 to 11, with the end exclusive.
     */
    public static SpannableString highlightText(String text, String keywords, @ColorInt int textColor, int textSize) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{text, keywords, new Integer(textColor), new Integer(textSize)}, null, true, 17651, 1);
        if (patchResult.isSupported) {
            return (SpannableString) patchResult.result;
        }
        AppMethodBeat.i(85707);
        if (TextUtils.isEmpty(text)) {
            SpannableString spannableString = new SpannableString("");
            AppMethodBeat.o(85707);
            return spannableString;
        } else if (TextUtils.isEmpty(keywords)) {
            SpannableString spannableString = new SpannableString(text);
            AppMethodBeat.o(85707);
            return spannableString;
        } else {
            int indexStart = text.indexOf(keywords);
            if (indexStart < 0) {
                SpannableString spannableString = new SpannableString(text);
                AppMethodBeat.o(85707);
                return spannableString;
            } else {
                int indexEnd = indexStart + keywords.length();
                SpannableString spannableString = new SpannableString(text);
                // A colour of 0, which is also fully transparent black, adds no colour span. A
                // size of zero or less adds no size span, and AbsoluteSizeSpan reads the size as
                // pixels.
                if (textColor != 0) {
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(textColor);
                    spannableString.setSpan(colorSpan, indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (textSize > 0) {
                    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(textSize);
                    spannableString.setSpan(sizeSpan, indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                AppMethodBeat.o(85707);
                return spannableString;
            }
        }
    }

    // 多关键词高亮
    public static SpannableString highlightKeywords(String text, List<String> keywords, int color) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{text, keywords, new Integer(color)}, null, true, 17651, 2);
        if (patchResult.isSupported) {
            return (SpannableString) patchResult.result;
        }
        AppMethodBeat.i(85713);
        SpannableString spannableString = new SpannableString(text);
        // A null or empty keyword list returns the text unstyled, and empty keywords inside the
        // list are skipped.
        if (keywords != null && !keywords.isEmpty()) {
            for (int i = 0; i < keywords.size(); i++) {
                if (!TextUtils.isEmpty(keywords.get(i)) && text.contains(keywords.get(i))) {
                    int startIndex = 0;
                    while (startIndex > -1) {
                        // Each search resumes at the end of the previous match, so matches of one
                        // keyword never overlap: in "aaa" the keyword "aa" gets one span, from 0
                        // to 2. The loop ends once indexOf returns -1. Spans from different
                        // keywords may overlap and are all kept. SPAN_EXCLUSIVE_INCLUSIVE makes
                        // text inserted at a span's end take its colour.
                        startIndex = text.indexOf(keywords.get(i), startIndex);
                        if (startIndex > -1) {
                            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                            int endIndex = startIndex + keywords.get(i).length();
                            spannableString.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            startIndex = endIndex;
                        }
                    }
                }
            }
        }
        AppMethodBeat.o(85713);
        return spannableString;
    }
}
