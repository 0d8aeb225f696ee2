/*
 * Caps the total length of the field by trimming incoming text to the room left, without splitting
 * a surrogate pair.
 */
package com.ixrovio.live.liveroom.common.tools

import android.text.InputFilter
import android.text.Spanned

/**
 * 输入长度限制：整段文字最多 max 个字符（max 不大于 0 时不限），返回可输入的部分，
 * 超出的部分不再输入，且不把一个表情（代理对）截成两半
 */
open class MaxTextFilter(private val max: Int) : InputFilter {

    override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
    ): CharSequence? {
        // A null return lets the framework keep the original change.
        if (source == null) return null
        val input = source.subSequence(start, end)
        if (max <= 0) return input
        // Room left after removing the span being replaced. With max 10, dest length 8 and 2 chars
        // replaced, keep is 4.
        val keep = max - ((dest?.length ?: 0) - (dend - dstart))
        // An empty result rejects the input.
        if (keep <= 0) return ""
        if (keep >= input.length) return input
        var cut = keep
        // If the last kept char starts a pair, it is dropped too. With keep 3 and an emoji at 2–3,
        // cut becomes 2.
        if (Character.isHighSurrogate(input[cut - 1])) cut--
        return input.subSequence(0, cut)
    }
}
