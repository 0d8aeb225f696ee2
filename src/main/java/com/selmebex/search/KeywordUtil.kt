/*
 * Builds SpannableStrings for search texts. highlight and highlightName pass straight through to
 * highlightKeyword, which returns null or empty input unstyled and otherwise hands off to
 * KeywordUtils. highlightNumber colours each exact match itself.
 */
package com.selmebex.search

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.ixrovio.live.utils.KeywordUtils
import com.mivomex.common.util.ResourceUtil

/**
 * Colours the searched keyword in result and suggestion texts. A null or empty keyword leaves the
 * text plain.
 */
object KeywordUtil {

    /** 输入联想：关键词中的每个字都高亮 */
    fun highlight(content: String, keyword: String?): SpannableString {
        return highlightKeyword(content, keyword)
    }

    /** 每个在 content 中出现的关键词字符都高亮 */
    fun highlightKeyword(content: String?, keyword: String?): SpannableString {
        if (content.isNullOrEmpty() || keyword.isNullOrEmpty()) {
            // A null content becomes an empty SpannableString, so callers never get null back.
            return SpannableString(content ?: "")
        }
        return KeywordUtils.highlightKeyword(content, keyword)
    }

    /** 用户名：按字高亮 */
    fun highlightName(name: String?, keyword: String?): SpannableString {
        return highlightKeyword(name, keyword)
    }

    /** 号码：只高亮与关键词完全相同的连续一段 */
    fun highlightNumber(number: String?, keyword: String?): SpannableString {
        val spannable = SpannableString(number ?: "")
        if (number.isNullOrEmpty() || keyword.isNullOrEmpty()) {
            return spannable
        }
        // Scanning resumes past each match, so matches never overlap: number "1111" with keyword
        // "11" gets spans 0..2 and 2..4.
        var start = number.indexOf(keyword)
        while (start >= 0) {
            spannable.setSpan(ForegroundColorSpan(ResourceUtil.getColor(R.color.lux_c40)), start, start + keyword.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            start = number.indexOf(keyword, start + keyword.length)
        }
        return spannable
    }
}
