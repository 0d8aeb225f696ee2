/*
 * Adds clickable mention spans to a moment's text in place, one per valid AiteInfo range. A tap on
 * a span routes through ARouter to the personal detail page with that mention's uid.
 */
package com.ixrovio.basemoments.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixrovio.basemoments.data.response.FunInfo;

import java.util.List;

/**
 * Text helpers for moments.
 */
public class CharUtils {

    /**
     * Marks each @-mentioned range of the aite list in link colour; a tap opens that user's page.
     * Ranges outside the text are skipped.
     */
    public static SpannableStringBuilder applyAtSpans(SpannableStringBuilder text, List<FunInfo.AiteInfo> aiteList) {
        if (text == null || aiteList == null) {
            return text;
        }
        for (final FunInfo.AiteInfo aite : aiteList) {
            // Drops ranges that are empty, reversed or past the end: with text of length 5, start
            // 3 and end 6 is skipped, while start 3 and end 5 covers the last two characters.
            if (aite == null || aite.start < 0 || aite.start >= aite.end || aite.end > text.length()) {
                continue;
            }
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // A mention without a uid is still coloured, but tapping it does nothing.
                    if (!TextUtils.isEmpty(aite.uid)) {
                        ARouter.getInstance().build("/userCenter/personal/detail").withString("uid", aite.uid).navigation();
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(false);
                }
            }, aite.start, aite.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Returns the same builder it received, now carrying the spans, so callers may chain or
        // ignore the result.
        return text;
    }
}
