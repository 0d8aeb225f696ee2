/*
 * Forwards iconfont setup for a TextView to IconFontUtils, either by string resource id or by a
 * raw string. Each call goes to PatchDispatcher first and skips the forwarding when the result
 * reports isSupported.
 */
package com.ixrovio.lux.util

import android.widget.TextView

import androidx.annotation.StringRes

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.velvatra.avenger.base.PatchDispatcher

object LuxIconFontUtils {
    /**
     * 设置显示iconfont图标的textview
     */
    fun setIconFontRes(textView: TextView, @StringRes stringResId: Int) {
        // Integer.valueOf boxes the id so it fits the Any array.
        if (PatchDispatcher.dispatch(arrayOf<Any>(textView, Integer.valueOf(stringResId)), this, false, 11766, 0).isSupported) {
            return
        }
        AppMethodBeat.i(80020)
        IconFontUtils.applyIconFontRes(textView, stringResId)
        AppMethodBeat.o(80020)
    }

    fun setIconFontString(textView: TextView, stringRes: String?) {
        // Array type allows null because stringRes is nullable; it is passed on unchanged.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(textView, stringRes), this, false, 11766, 1).isSupported) {
            return
        }
        AppMethodBeat.i(80023)
        IconFontUtils.applyIconFontString(textView, stringRes)
        AppMethodBeat.o(80023)
    }
}
