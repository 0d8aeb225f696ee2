/*
 * Pairs a tag name with a colour resource and builds text with the name padded by one space on
 * each side, coloured across its full length.
 */
package com.ixrovio.streaming.room.bottomcontainer.bottompanel.acknowledge

import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorRes
import com.mivomex.common.util.ResourceUtil

data class TagPlaceholder(
    val name: String,
    @ColorRes val color: Int,
) {
    fun buildSpannable(): Spannable {
        // "VIP" becomes " VIP ", and the span covers 0 to 5.
        val sp = SpannableString(" $name ")
        sp.setSpan(ForegroundColorSpan(ResourceUtil.getColor(color)), 0, sp.length, SPAN_EXCLUSIVE_EXCLUSIVE)
        return sp
    }
}
