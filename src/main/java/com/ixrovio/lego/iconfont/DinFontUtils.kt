package com.ixrovio.lego.iconfont

import android.graphics.Typeface
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.velvatra.lux.utils.LuxFonts

/**
 * Sets the DIN Alternate Bold font (the lux font resource) on number texts. The typeface loads
 * once and is cached; a failed load leaves the text's font as it is and the next call retries.
 */
object DinFontUtils {

    private var typeface: Typeface? = null

    val instance: DinFontUtils
        get() = this

    @JvmStatic
    fun getTypeface(textView: TextView): Typeface? {
        if (typeface == null) {
            try {
                typeface = ResourcesCompat.getFont(textView.context, LuxFonts.DIN_ALTERNATE_BOLD.valueOf() as Int)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return typeface
    }

    @JvmStatic
    fun applyDinFont(textView: TextView?) {
        if (textView == null) {
            return
        }
        getTypeface(textView)?.let { textView.typeface = it }
    }

    @JvmStatic
    fun setDinFont(textView: TextView?) = applyDinFont(textView)

    @JvmStatic
    fun applyFont(textView: TextView?) = applyDinFont(textView)

    @JvmStatic
    fun applyTypeface(textView: TextView?) = applyDinFont(textView)

    @JvmStatic
    fun setDinTypeface(textView: TextView?) = applyDinFont(textView)

    fun setDinFontStyle(textView: TextView?) = applyDinFont(textView)
}
